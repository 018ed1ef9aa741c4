/*
 * Translates an Android motion event into a numeric signal for World.observableTouchControl and
 * hands it the first one or two pointer positions, scaled to the view size.
 */
package com.dorneren.mftgraphlite.ui;

import android.view.MotionEvent;

import com.dorneren.mftgraphlite.util.World;

public class TouchBridge {
    // maps native touch actions to the signal codes understood by ObservableTouchControl
    public static boolean processMotionEvent (MotionEvent e, double width, double height) {
        double x0 = 0;
        double y0 = 0;
        double x1 = 0;
        double y1 = 0;

        boolean isConsumed = false;
        // -1 means the action is not forwarded. The codes are 1 down, 2 up, 3 move, 4 extra
        // pointer down and 5 extra pointer up.
        int signal = -1;
        int nativeAC = e.getActionMasked();
        switch(nativeAC) {
            case MotionEvent.ACTION_DOWN: {
                signal = 1;
                break;
            }
            case MotionEvent.ACTION_UP: {
                signal = 2;
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                signal = 4;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                signal = 5;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                signal = 3;
                break;
            }
        }
        if(signal!=-1) {
            int ptrCount = e.getPointerCount();
            // Dividing by the view size gives 0..1 inside the view, e.g. x 540 in a 1080-wide view
            // becomes 0.5; with one pointer the second pair stays 0.
            x0 = e.getX(0) / width;
            y0 = e.getY(0) / height;
            if (ptrCount > 1) {
                x1 = e.getX(1) / width;
                y1 = e.getY(1) / height;
            }
            World.observableTouchControl.processSignal(signal, x0, y0, x1, y1);
            isConsumed = true;
        }
        return isConsumed;
    }
}
