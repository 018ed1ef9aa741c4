/*
 * Robolectric tests of the options menu and the rating prompt. Each test sets up the main activity
 * and keeps its default shared preferences. Menu items are chosen through the activity's shadow,
 * and the main looper is idled where a dialog is posted. The tests then check started intents,
 * dialogs, stored preferences and `World.range`. The rating tests seed the "equationCount" global
 * property and confirm equations until a fragment tagged "dialog" appears.
 */
package com.dorneren.mftgraphlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;

import com.dorneren.mftgraphlite.activities.SetPreferenceActivity;
import com.dorneren.mftgraphlite.database.GlobalPropRow;
import com.dorneren.mftgraphlite.util.NumericRange;
import com.dorneren.mftgraphlite.util.World;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private RCPackageName mActivity;
    private SharedPreferences mPrefs;

    @Before
    public void start() {
        mActivity = Robolectric.buildActivity(RCPackageName.class).setup().get();
        mPrefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
    }

    private AlertDialog choose(int item) {
        // The dialog is posted, so the looper must be idled before `getLatestAlertDialog` can find
        // it.
        shadowOf(mActivity).clickMenuItem(item);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void settingsOpensThePreferenceScreenAndDefaultRangeEntriesReload() {
        shadowOf(mActivity).clickMenuItem(R.id.action_settings);
        // Settings starts an activity rather than showing a dialog. The started intent is taken
        // and checked for its target class.
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(SetPreferenceActivity.class.getName(), intent.getComponent().getClassName());

        SetPreferenceActivity settings = Robolectric.buildActivity(SetPreferenceActivity.class, intent).setup().get();
        for (String key : new String[] {"hasZoomButtons", "hasThickAxisLines", "hasDarkBackground"}) {
            assertTrue(settings.findPreference(key) instanceof CheckBoxPreference);
        }
        // Dark background is checked by default.
        assertTrue(((CheckBoxPreference) settings.findPreference("hasDarkBackground")).isChecked());
        EditTextPreference xmin = (EditTextPreference) settings.findPreference("gDefXMin");
        assertEquals("-10", xmin.getText());
        // The range defaults are stored as strings. Setting "-3" and "7.5" updates
        // `World.defaultRange` right away, to the doubles -3 and 7.5.
        xmin.setText("-3");
        ((EditTextPreference) settings.findPreference("gDefYMax")).setText("7.5");
        assertEquals(-3, World.defaultRange.getXMin(), 0);
        assertEquals(7.5, World.defaultRange.getYMax(), 0);
    }

    @Test
    public void resetRangeGoesBackToTheDefaultRange() {
        World.range.copyFrom(new NumericRange(1, 2, 3, 4));
        shadowOf(mActivity).clickMenuItem(R.id.action_reset_range);
        // Reset returns to the default range, -10 to 10 on both axes, in the order
        // `saveToDoubleArray` uses.
        assertArrayEquals(new double[] {-10, -10, 10, 10}, World.range.saveToDoubleArray(), 0);
    }

    @Test
    public void factoryResetRestoresTheSettingsAndTheRange() {
        // The test moves each setting and the range away from its default so that the factory
        // reset visibly restores each one. Afterwards zoom buttons are on, thick axes off, dark
        // background on, and the x/y defaults are "-10" and "10".
        mPrefs.edit().putBoolean("hasDarkBackground", false).putBoolean("hasThickAxisLines", true)
                .putString("gDefXMin", "-1").commit();
        World.range.copyFrom(new NumericRange(1, 2, 3, 4));
        shadowOf(mActivity).clickMenuItem(R.id.action_factory_reset);
        assertTrue(mPrefs.getBoolean("hasZoomButtons", false));
        assertFalse(mPrefs.getBoolean("hasThickAxisLines", true));
        assertTrue(mPrefs.getBoolean("hasDarkBackground", false));
        assertEquals("-10", mPrefs.getString("gDefXMin", null));
        assertEquals("10", mPrefs.getString("gDefYMax", null));
        assertArrayEquals(new double[] {-10, -10, 10, 10}, World.range.saveToDoubleArray(), 0);
    }

    @Test
    public void helpAndAboutShowTheirHtml() {
        // Help and About each show a titled HTML message with a single OK button.
        AlertDialog help = choose(R.id.action_help);
        assertEquals("Help", shadowOf(help).getTitle().toString());
        assertTrue(shadowOf(help).getMessage().toString().contains("Entering equations"));
        assertEquals("OK", help.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        help.dismiss();

        AlertDialog about = choose(R.id.action_about);
        assertEquals("About MFT Graph Lite", shadowOf(about).getTitle().toString());
        assertTrue(shadowOf(about).getMessage().toString().contains("Lite version"));
        assertEquals("OK", about.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    private AlertDialog confirmTheTwentyEighth() {
        // Worked example: the count is seeded at `RATING_ASKER_EQUATION_COUNT` - 2. Both confirms
        // count, including the unfinished "2+", so it rises by two to 27 with no dialog yet. The
        // third confirm, "x^2", makes the 28th and brings up the prompt.
        GlobalPropRow count = new GlobalPropRow();
        count.setPropertyName("equationCount");
        count.setIntValue(RCPackageName.RATING_ASKER_EQUATION_COUNT - 2);
        World.globalPropDBHelper.setGlobalProperty(count);
        MainScreenTest.confirm(mActivity, "2+");
        MainScreenTest.confirm(mActivity, "x");
        assertEquals(27, World.globalPropDBHelper.getGlobalPropertyByName("equationCount").getIntValue());
        // Idling first means a posted dialog would have been found, so the null check is
        // meaningful.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(mActivity.getFragmentManager().findFragmentByTag("dialog"));
        MainScreenTest.confirm(mActivity, "x^2");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(mActivity.getFragmentManager().findFragmentByTag("dialog"));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theTwentyEighthEquationAsksForARating() {
        AlertDialog rating = confirmTheTwentyEighth();
        // The positive button opens a view intent for the store page, built from the package name.
        rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.dorneren.mftgraphlite", market.getDataString());
    }

    @Test
    public void cancellingTheRatingRequestOpensNothing() {
        AlertDialog rating = confirmTheTwentyEighth();
        // The negative button closes the dialog and starts no activity.
        rating.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rating.isShowing());
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }
}
