package com.dorneren.mftgraphlite.util;

public class MiscUtil {
    // distance between the points (x0, y0) and (x1, y1)
    public static double dist(double x0, double x1, double y0, double y1) {
        return Math.hypot(x1 - x0, y1 - y0);
    }
}
