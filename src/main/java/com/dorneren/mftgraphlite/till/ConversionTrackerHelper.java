package com.dorneren.mftgraphlite.till;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad network's conversion tracking, which is not rebuilt here:
 * it only logs that the app started.
 */
public class ConversionTrackerHelper {
    public static void trackConverstion(Context context) {
        Log.i("conversion", "app started: " + context.getPackageName());
    }
}
