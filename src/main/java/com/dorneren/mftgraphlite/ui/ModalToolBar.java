package com.dorneren.mftgraphlite.ui;

/**
 * Holds the touch mode of the graph: 0 pans and zooms, 1 and 2 use the evaluation cursor
 */
public class ModalToolBar {
    private int mMode = 0;

    public int getMode() {
        return mMode;
    }
}
