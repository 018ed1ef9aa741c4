/*
 * Chooses the accepted function names once, at class load, from AppQuality.isPaid: either all
 * fourteen names or a four-name subset.
 */
package com.dorneren.mftgraphlite.parser;

import com.dorneren.mftgraphlite.till.AppQuality;

public class UnaryFunctionNode {
    private static final String[] paidFuncs = {"abs", "acos", "asin", "atan", "ceil", "cos", "exp", "int", "log", "sin", "sqrt", "tan", "deg", "sgn"};
    private static final String[] freeFuncs = {"sin", "abs", "cos", "deg"};
    public static final String[] acceptedfns = (AppQuality.isPaid) ?  paidFuncs : freeFuncs;
}
