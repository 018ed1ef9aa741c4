/*
 * Defines the string keys that name achievements, one for each kind of equation a user can enter
 * plus one for entering a good equation at all.
 */
package com.dorneren.mftgraphlite;

/**
 * Holds only public static final String constants; nothing here checks that the ten values differ,
 * so any new key must use a distinct string.
 */
public class AchievementHelper {
    public static final String ACHIEVEMENT_KEY_ENTERED_CONSTANT = "enteredConstant";
    public static final String ACHIEVEMENT_KEY_ENTERED_LINEAR_EQUATION = "enteredLine";
    public static final String ACHIEVEMENT_KEY_ENTERED_QUADRATIC_EQUATION = "enteredQuadratic";
    public static final String ACHIEVEMENT_KEY_ENTERED_CUBIC_EQUATION = "enteredCubic";
    public static final String ACHIEVEMENT_KEY_ENTERED_TRIG_EQUATION = "enteredTrig";
    public static final String ACHIEVEMENT_KEY_ENTERED_EXPONENTIAL = "enteredExponential";
    public static final String ACHIEVEMENT_KEY_ENTERED_DISCONTINUOUS = "enteredDiscontinuous";
    public static final String ACHIEVEMENT_KEY_ENTERED_HYPERBOLA = "enteredHyperbola";
    public static final String ACHIEVEMENT_KEY_ENTERED_SEMICIRCLE = "enteredSemicircle";
    public static final String ACHIEVEMENT_KEY_ENTERED_ONE_GOOD_EQUATION = "enteredOneGood";
}
