package com.dorneren.mftgraphlite.util;

import com.dorneren.mftgraphlite.database.GlobalPropContract;
import com.dorneren.mftgraphlite.keyboard.CustomKeyboardHelperInterface;
import com.dorneren.mftgraphlite.ui.ModalToolBar;
import com.dorneren.mftgraphlite.ui.ObservableTouchControl;

/**
 * World links the host activity with various components through shared static fields
 */
public class World {
    /**
     * Plain static fields shared by the host and its components, with no locking. Each is null
     * until assigned.
     */
    public static ObservableTouchControl observableTouchControl;
    public static ModalToolBar mtb;
    public static VerifiedExpressionList expressions;
    /**
     * 0 until assigned.
     */
    public static int maxExpressions; // for any algorithms that loop thru the items
    public static GlobalPropContract.GlobalPropDbHelper globalPropDBHelper;

    /**
     * Must be set before AxialSpacingComputer is made or the range fragments start, since they
     * register with it.
     */
    public static NumericRange range;
    public static NumericRange defaultRange;
    public static AxialSpacingComputer axialSpacing;
    public static CustomKeyboardHelperInterface customKeyboardHelper;
}
