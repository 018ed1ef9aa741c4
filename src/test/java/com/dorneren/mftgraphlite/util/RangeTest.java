/*
 * Checks the graph's view ranges and axis spacing. NumericRange zooms about its centre, shifts by
 * fractions of its size, and round-trips through a double array, notifying observers once per
 * restore. LoadConditionedNumericRange holds its notifications back until a refresh period has
 * passed. AxialSpacingComputer picks the tick step.
 */
package com.dorneren.mftgraphlite.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class RangeTest {
    @Test
    public void zoomKeepsTheCentreAndMoveShiftsByAFractionOfTheSize() {
        // The constructor takes xMin, xMax, yMin, yMax, but the saved array orders them xMin,
        // yMin, xMax, yMax.
        NumericRange range = new NumericRange(0, 10, -2, 2);
        // Factor 0.5 halves each span about the centre (5, 0): x goes from width 10 to 5, so
        // 2.5..7.5, and y from height 4 to 2, so -1..1.
        range.zoomByFactor(0.5);
        assertArrayEquals(new double[] {2.5, -1, 7.5, 1}, range.saveToDoubleArray(), 1e-12);
        // Factor 4 widens this to x -5..15 (width 20) and y -4..4 (height 8).
        range.zoomByFactor(4);
        assertArrayEquals(new double[] {-5, -4, 15, 4}, range.saveToDoubleArray(), 1e-12);
        // The move shifts x by 0.25 × 20 = +5 and y by -0.5 × 8 = -4.
        range.moveByNormalized(0.25, -0.5);
        assertArrayEquals(new double[] {0, -8, 20, 0}, range.saveToDoubleArray(), 1e-12);
    }

    @Test
    public void saveAndRestoreRoundTripAndNotify() {
        NumericRange saved = new NumericRange(-1, 2, -3, 4);
        NumericRange restored = new NumericRange();
        AtomicInteger changes = new AtomicInteger();
        restored.addObserver((o, arg) -> changes.incrementAndGet());
        restored.copyFromDoublearray(saved.saveToDoubleArray());
        assertEquals(-1, restored.getXMin(), 0);
        assertEquals(2, restored.getXMax(), 0);
        assertEquals(-3, restored.getYMin(), 0);
        assertEquals(4, restored.getYMax(), 0);
        // Restoring all four bounds fires one notification, not one per bound.
        assertEquals(1, changes.get());
    }

    @Test
    public void loadConditionedRangeNotifiesAtMostOncePerTick() throws Exception {
        LoadConditionedNumericRange range = new LoadConditionedNumericRange();
        AtomicInteger changes = new AtomicInteger();
        range.addObserver((o, arg) -> changes.incrementAndGet());
        // None of the hundred moves notifies at once; a single notification follows within the
        // refresh period.
        for (int i = 0; i < 100; i++) {
            range.moveByNormalized(0.01, 0);
        }
        assertEquals(0, changes.get());
        // Waits ten refresh periods so that the pending notification has fired before counting.
        Thread.sleep(10 * LoadConditionedNumericRange.REFRESH_MS);
        assertEquals(1, changes.get());
        assertEquals(10, range.getXMin(), 1e-9);
    }

    @Test
    public void axialSpacingIsTheLargestRoundStepGivingSevenParts() {
        // The expected steps fit the largest 1 or 5 times a power of ten that fits at least seven
        // times in the span. A span of 20 gives 1, since 5 fits only 4 times. A span of 70 gives
        // 10, exactly seven times, while 69 gives 5, since 10 fits 6.9 times. A span of 0.004
        // gives 0.0005.
        assertEquals(1, AxialSpacingComputer.findAxialSpacing(-10, 10), 1e-9);
        assertEquals(5, AxialSpacingComputer.findAxialSpacing(0, 50), 1e-9);
        assertEquals(10, AxialSpacingComputer.findAxialSpacing(0, 70), 1e-9);
        assertEquals(5, AxialSpacingComputer.findAxialSpacing(0, 69), 1e-9);
        assertEquals(0.0005, AxialSpacingComputer.findAxialSpacing(1, 1.004), 1e-12);
    }
}
