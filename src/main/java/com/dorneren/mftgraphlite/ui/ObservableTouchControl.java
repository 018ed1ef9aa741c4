package com.dorneren.mftgraphlite.ui;

import java.util.Observable;

/**
 * Holds the last touch signal from TouchBridge (1 down, 2 up, 3 move, 4 second finger down,
 * 5 second finger up) with both pointers as fractions of the view, and notifies observers of it
 */
public class ObservableTouchControl extends Observable {
    private int mActionCode;
    private final double[] mX = new double[2];
    private final double[] mY = new double[2];

    public void processSignal(int signal, double x0, double y0, double x1, double y1) {
        mActionCode = signal;
        mX[0] = x0;
        mY[0] = y0;
        mX[1] = x1;
        mY[1] = y1;
        setChanged();
        notifyObservers();
    }

    public int getActionCode() {
        return mActionCode;
    }

    public double getX(int i) {
        return mX[i];
    }

    public double getY(int i) {
        return mY[i];
    }
}
