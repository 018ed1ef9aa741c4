/*
 * Stores a rectangle of X and Y bounds and lets observers hear of every change made through its
 * mutators. Each mutator updates the bounds and then calls broadcastChange, which subclasses can
 * override to defer or batch notifications. Reads through the getters never notify.
 */
package com.dorneren.mftgraphlite.util;

import java.util.Observable;

/**
 * Holds an X and Y range
 * Notifies observers if range value chances
 */
public class NumericRange extends Observable {
    private double _xmin;
    private double _xmax;
    private double _ymin;
    private double _ymax;

    private void nrDefaultInit() {
        _xmin =  -10;
        _ymin = -10;
        _xmax = 10;
        _ymax = 10;
    }

    public NumericRange() {
        nrDefaultInit();
    }
    public NumericRange (double xmin, double xmax, double ymin, double ymax) {
        _xmin = xmin;
        _xmax = xmax;
        _ymin = ymin;
        _ymax = ymax;
    }

    public NumericRange(NumericRange copyFrom) {
        // The defaults are overwritten at once by copyFrom; its broadcast reaches no one, as a new
        // object has no observers yet.
        nrDefaultInit();
        copyFrom(copyFrom);
    }

    protected void broadcastChange() {
        setChanged();
        notifyObservers();
    }

    /**
     * Keeps the center and scales both spans by f: from [-10, 10] with f = 0.5, the center is 0
     * and the half-width 5, giving [-5, 5].
     */
    public void zoomByFactor(double f) { // factor 1 is 1x zoom, 0.5 is 2x zoom, 2 is 2x zoomout
        double xmin =_xmin;
        double ymin =_ymin;
        double xmax =_xmax;
        double ymax =_ymax;
        double xc = .5*(xmax+xmin); // x and y centers
        double yc = .5*(ymax+ymin);
        double d = f*.5; // distance from center, 1=factor of 1 is 1x zoom, .5 factor is 2x zoom
        double xd = (xmax - xmin) * d; // x and y radius
        double yd = (ymax - ymin) * d;
        // new values
        xmin = xc - xd;
        xmax = xc + xd;
        ymin = yc - yd;
        ymax = yc + yd;
        _xmin = xmin;
        _xmax = xmax;
        _ymin = ymin;
        _ymax = ymax;
        broadcastChange();
    }

    /**
     * Shifts by fractions of the current spans, e.g. ndx 0.1 on a width of 20 moves both X bounds
     * by 2.
     */
    public void moveByNormalized(double ndx, double ndy) {
        double xr = _xmax-_xmin;
        double yr = _ymax-_ymin;
        double dx = ndx*xr;
        double dy = ndy*yr;
        _xmin += dx;
        _xmax += dx;
        _ymin += dy;
        _ymax += dy;

        broadcastChange();
    }
    public double getXMin(){
        return _xmin;
    }
    public double getXMax(){
        return _xmax;
    }
    public double getYMin(){
        return _ymin;
    }
    public double getYMax() {
        return _ymax;}

    public NumericRange copyFrom (NumericRange nr) {
        this._xmin = nr.getXMin();
        this._xmax = nr.getXMax();
        this._ymin = nr.getYMin();
        this._ymax = nr.getYMax();
        broadcastChange();
        return this;
    }

    /**
     * The order is xmin, ymin, xmax, ymax, unlike the four-argument constructor's xmin, xmax,
     * ymin, ymax; copyFromDoublearray reads the same order this writes.
     */
    public double[] saveToDoubleArray() {
        double result[] = new double[4];
        result[0] = _xmin;
        result[1] = _ymin;
        result[2] = _xmax;
        result[3] = _ymax;
        return result;
    }

    public void copyFromDoublearray(double[] d) {
        _xmin = d[0];
        _ymin = d[1];
        _xmax = d[2];
        _ymax = d[3];
        broadcastChange();
    }

    public double getXDistance() {
        return _xmax - _xmin;
    }

    public double getYDistance() {
        return _ymax - _ymin;
    }
}
