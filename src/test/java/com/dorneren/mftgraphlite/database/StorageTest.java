/*
 * Robolectric tests of the two stores. `GraphPrefs` is loaded, changed, saved and loaded again on
 * a plain `Activity`. The global property helper is set, overwritten, read and deleted by property
 * name.
 */
package com.dorneren.mftgraphlite.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.dorneren.mftgraphlite.util.GraphPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    @Test
    public void graphPrefsComeBackAsSaved() {
        // A plain `Activity` is used, so the first load returns the defaults, with `defXMin` at
        // -12.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        GraphPrefs prefs = GraphPrefs.loadPreferences(activity);
        assertEquals(-12, prefs.defXMin, 0);
        prefs.defXMin = -3;
        prefs.defYMax = 4.5;
        prefs.isDarkBackground = false;
        prefs.isZoomButtons = true;
        prefs.plotStr = "x^2";
        prefs.savePreferences();

        GraphPrefs loaded = GraphPrefs.loadPreferences(activity);
        assertEquals(-3, loaded.defXMin, 0);
        // `defXMax` was never changed, so it comes back at its loaded value of 12 next to the
        // changed fields.
        assertEquals(12, loaded.defXMax, 0);
        assertEquals(4.5, loaded.defYMax, 0);
        assertFalse(loaded.isDarkBackground);
        assertEquals(true, loaded.isZoomButtons);
        assertEquals("x^2", loaded.plotStr);
    }

    @Test
    public void globalPropertiesAreSetReplacedReadAndDeleted() {
        GlobalPropContract.GlobalPropDbHelper db =
                new GlobalPropContract().getGlobalPropDBHelper(Robolectric.buildActivity(Activity.class).get());
        // A name that was never stored reads back as null, not as an empty row.
        assertNull(db.getGlobalPropertyByName("equationCount"));

        GlobalPropRow row = new GlobalPropRow();
        row.setPropertyName("equationCount");
        row.setIntValue(3);
        row.setDoubleValue(1.5);
        row.setStringValue("three");
        row.setSeconds(1000);
        db.setGlobalProperty(row);
        row.setIntValue(4);
        // Setting the same name again replaces the row rather than adding one. The read gives the
        // new int and keeps the other values.
        db.setGlobalProperty(row);

        GlobalPropRow read = db.getGlobalPropertyByName("equationCount");
        assertEquals(4, read.getIntValue());
        assertEquals(1.5, read.getDoubleValue(), 0);
        assertEquals("three", read.getStringValue());
        assertEquals(1000, read.getSeconds());

        // After the delete, the same lookup returns null again.
        db.tryToDeleteGlobalPropertyByName("equationCount");
        assertNull(db.getGlobalPropertyByName("equationCount"));
    }
}
