/*
 * Holds the graph's default view bounds, background choice, zoom-button choice and plot string,
 * loaded from and saved to the activity's own private preferences file. loadFactoryDefaults
 * returns the built-in field values untouched. loadPreferences starts from those values and
 * overrides each one that has been stored, and savePreferences writes all seven back.
 */
package com.dorneren.mftgraphlite.util;

import android.app.Activity;
import android.content.SharedPreferences;

public class GraphPrefs {
    public final static String KEY_DEFXMIN = "defXMin";
    public final static String KEY_DEFXMAX = "defXMax";
    public final static String KEY_DEFYMIN = "defYMin";
    public final static String KEY_DEFYMAX = "defYMax";
    public final static String KEY_PLOTSTR = "plotstr1";
    public final static String KEY_ISDARKBG = "isDarkBackground";
    public final static String KEY_ISZOOM = "zoom";
    public String plotStr = "";
    public boolean isDarkBackground = true;
    public boolean isZoomButtons = false;
    public double defXMin = -12, defXMax=12;
    public double defYMin = -8, defYMax = 8;

    /**
     * The activity whose preferences file loadPreferences and savePreferences both use.
     */
    Activity _a;
    private GraphPrefs(Activity a) {
        _a = a;
    }

    public static GraphPrefs loadFactoryDefaults(Activity a) { // hardcoded to ignore preferences
        return new GraphPrefs(a);
    }
    public static GraphPrefs loadPreferences(Activity a) {
        GraphPrefs g = new GraphPrefs(a);
        SharedPreferences p = a.getPreferences(Activity.MODE_PRIVATE);

        // Bounds are stored as floats, so a saved double comes back rounded to float precision,
        // e.g. 0.1 reloads as about 0.10000000149.
        g.defXMin = p.getFloat(KEY_DEFXMIN, (float)g.defXMin);
        g.defXMax= p.getFloat(KEY_DEFXMAX, (float)g.defXMax);
        g.defYMin= p.getFloat(KEY_DEFYMIN, (float)g.defYMin);
        g.defYMax= p.getFloat(KEY_DEFYMAX, (float)g.defYMax);
        g.isDarkBackground = p.getBoolean(KEY_ISDARKBG, g.isDarkBackground);
        g.isZoomButtons = p.getBoolean(KEY_ISZOOM, g.isZoomButtons);
        g.plotStr = p.getString(KEY_PLOTSTR, g.plotStr);

        return g;
    }
    public void savePreferences() {
        SharedPreferences p = _a.getPreferences(Activity.MODE_PRIVATE);
        SharedPreferences.Editor e = p.edit();
        e.putFloat(KEY_DEFXMIN, (float) defXMin);
        e.putFloat(KEY_DEFXMAX, (float) defXMax);
        e.putFloat(KEY_DEFYMIN, (float) defYMin);
        e.putFloat(KEY_DEFYMAX, (float) defYMax);
        e.putBoolean(KEY_ISDARKBG, isDarkBackground);
        e.putBoolean(KEY_ISZOOM, isZoomButtons);
        e.putString(KEY_PLOTSTR, plotStr);
        // commit writes to storage synchronously on the calling thread.
        e.commit();
    }
}
