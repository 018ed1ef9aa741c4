package com.dorneren.mftgraphlite.util;

import java.util.Observable;
import java.util.Observer;

/**
 * observes a Numeric Range and generates the X and Y spacing
 * so that a grid/ruler can be displayed in nice round units
 */
public class AxialSpacingComputer implements Observer {
    /**
     * Grid step in the units of the range.
     */
    double xfNorm;
    double yfNorm;
    /**
     * World.range must already be set. The spacing is computed at once, not only after the first
     * change.
     */
    public AxialSpacingComputer() {
        World.range.addObserver(this);
        update(World.range, null);
    }
    public double getXSpacingNormalized() {
        return xfNorm;
    }
    public double getYSpacingNormalized() {
        return yfNorm;
    }

    @Override
    public void update(Observable observable, Object o) {
        recomputeSpacing();
    }

    /**
     * Expects max > min. Starts at 1e12 and multiplies by 0.5 then 0.2 in turn (5e11, 1e11, 5e10,
     * ...) until the span holds at least 7 steps, so every result is 1 or 5 times a power of ten.
     * Example: span 24 gives 1, since 10 and 5 fit only 2.4 and 4.8 times. A span over 7e12 gets
     * 1e12.
     */
    public static double findAxialSpacing(double min, double max) {
        // target here is 7 grids
        double threshold = 7;
        double xrange = max - min;
        double x2t = 1e12;
        double i = 0; // for the mod function
        while((xrange / x2t) < threshold) {
            ++i;
            double mod2 = i % 2;
            boolean IsFive = (mod2 == 0);
            x2t *= IsFive ? .2 : .5;
        }
        return x2t;
    }

    private void recomputeSpacing() {
        double xmin = World.range.getXMin();
        double xmax = World.range.getXMax();
        double ymin = World.range.getYMin();
        double ymax = World.range.getYMax();

        double xfactor = findAxialSpacing(xmin, xmax);
        double yfactor = findAxialSpacing(ymin, ymax);

        xfNorm = xfactor;
        yfNorm = yfactor;
    }
}
