/*
 * Checks ParserManager.antlrParse on small expressions in x. Each parsed tree is either evaluated
 * at a point through evalY or passed to DegreeWalker.findDegree. Text the grammar cannot read,
 * including functions outside the accepted set, must give null instead of a tree. NaN expectations
 * pass with delta 0 because JUnit's delta comparison counts two NaNs as equal.
 */
package com.dorneren.mftgraphlite.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ParserTest {
    /**
     * Parses and evaluates in one step, so text that fails to parse shows up as a
     * NullPointerException on the null tree rather than as an assertion failure.
     */
    private static double eval(String text, double x) {
        return ParserManager.antlrParse(text).evalY(x);
    }

    private static double degree(String text) {
        return new DegreeWalker().findDegree(ParserManager.antlrParse(text));
    }

    @Test
    public void evaluatesEquationsInX() {
        assertEquals(7, eval("2x+1", 3), 1e-12);
        assertEquals(9, eval("x^2", -3), 1e-12);
        assertEquals(-4, eval("-x^2", 2), 1e-12);
        assertEquals(-3, eval("2-x", 5), 1e-12);
        assertEquals(1, eval("sin(pi/2)", 0), 1e-12);
        assertEquals(4, eval("2(x+1)", 1), 1e-12);
        // Division by zero must give NaN rather than infinity.
        assertEquals(Double.NaN, eval("1/x", 0), 0);
    }

    @Test
    public void precedenceAndAssociativity() {
        assertEquals(0.5, eval("x^-1", 2), 1e-12);
        // 512 is 2^(3^2), so ^ groups from the right; grouping from the left would give 64.
        assertEquals(512, eval("2^3^2", 0), 1e-12);
        // Division and subtraction group from the left: (8/4)/2 = 1 and (10-4)-2 = 4.
        assertEquals(1, eval("8/4/2", 0), 1e-12);
        assertEquals(4, eval("10-4-2", 0), 1e-12);
        assertEquals(7, eval("1+2*3", 0), 1e-12);
        assertEquals(-6, eval("3*-2", 0), 1e-12);
        // Juxtaposition multiplies, giving 2·e·cos(1), with e read as the constant.
        assertEquals(2 * Math.E * Math.cos(1), eval("2e cos(x)", 1), 1e-12);
        // deg turns radians into degrees, so pi gives 180.
        assertEquals(180, eval("deg(pi)", 0), 1e-12);
    }

    @Test
    public void refusesWhatTheGrammarDoesNotRead() {
        for (String text : new String[] {"", "2+", "2#x", "(x", "x)", "sin x", "*2", "sin(", "y"}) {
            assertNull(text, ParserManager.antlrParse(text));
        }
    }

    @Test
    public void theLiteBuildAcceptsOnlyItsFunctions() {
        for (String text : new String[] {"sin(x)", "cos(x)", "abs(x)", "deg(x)"}) {
            assertNotNull(text, ParserManager.antlrParse(text));
        }
        for (String text : new String[] {"sqrt(x)", "tan(x)", "log(x)", "exp(x)", "int(x)", "acos(x)", "x+asin(1)"}) {
            assertNull(text, ParserManager.antlrParse(text));
        }
    }

    @Test
    public void findsThePolynomialDegree() {
        assertEquals(2, degree("x^2+1"), 0);
        assertEquals(3, degree("3x^3-x"), 0);
        assertEquals(0, degree("5"), 0);
        // sin(x) has no polynomial degree, so NaN is expected.
        assertEquals(Double.NaN, degree("sin(x)"), 0);
    }

    @Test
    public void degreeRules() {
        // Division subtracts degrees (3-2=1) and a product adds them (1+3=4). abs keeps its
        // argument's degree, and a literal exponent such as -1 or 2.0 passes through. An exponent
        // containing x gives NaN.
        assertEquals(1, degree("x^3/x^2"), 0);
        assertEquals(4, degree("(x+1)(x^3)"), 0);
        assertEquals(2, degree("abs(x^2)"), 0);
        assertEquals(-1, degree("x^-1"), 0);
        assertEquals(2, degree("0.5x^2.0+1.5"), 0);
        assertEquals(Double.NaN, degree("x^x"), 0);
    }
}
