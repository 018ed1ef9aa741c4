package com.dorneren.mftgraphlite.control;

import android.app.Application;
import android.util.Log;

/**
 * The application. Stand-in for its analytics service, which is not rebuilt here:
 * confirmed equations are only logged.
 */
public class MyApp extends Application {
    public void sendEquationConfirmedEvent(String equation) {
        Log.i("analytics", "equation confirmed: " + equation);
    }
}
