package com.dorneren.mftgraphlite.till;

/**
 * Constants of the Lite build
 */
public class AppQuality {
    public static final boolean isPaid = false;
    public static final String packageNameId = "com.dorneren.mftgraphlite";

    // red, green, blue and orange, one for each equation slot
    private static final int[] PLOT_COLORS = {0xffff3030, 0xff30d030, 0xff4080ff, 0xffffa020};

    public static int getEquationListCount() {
        return isPaid ? 4 : 2;
    }

    public static int getPlotColorForSlot(int slot) {
        return PLOT_COLORS[slot];
    }
}
