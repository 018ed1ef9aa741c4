package com.dorneren.mftgraphlite.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This is useful in cases such as interactive touch screen controls where you have a lot of change events hitting
 * Your observers. With this realization they are notified at most once every REFRESH_MS (~40fps).
 */
public class LoadConditionedNumericRange extends NumericRange {
    /**
     * 25 ms period.
     */
    public static final int REFRESH_MS = 1000/40;
    boolean mIsDirty;
    /**
     * Each instance starts its own daemon timer. Observers are called on that timer thread, up to
     * 25 ms after a change, not on the thread that made it.
     */
    public LoadConditionedNumericRange() {
        mIsDirty = false;
        Timer t = new Timer("loadConditionedRange", true);
        TimerTask task = new TimerTask() {


            @Override
            public void run() {
                if(mIsDirty) {
                    LoadConditionedNumericRange.this.setChanged();
                    LoadConditionedNumericRange.this.notifyObservers();
                    mIsDirty = false;
                }
            }
        };
        t.schedule(task, REFRESH_MS, REFRESH_MS);
    }
    @Override
    protected void broadcastChange() {
        mIsDirty = true;
    }
}
