package com.dorneren.mftgraphlite.parser;

import com.dorneren.mftgraphlite.antlrparser.ExpressionEvaluatorBaseListener;
import com.dorneren.mftgraphlite.antlrparser.ExpressionEvaluatorParser;

import java.util.Stack;

import org.antlr.v4.runtime.tree.ParseTreeWalker;
import org.antlr.v4.runtime.tree.TerminalNode;

// DegreeWalker validates polynomial functions and returns their degree
// invalid function for purpose of degree is one containing anything but + - * / ^, literals, abs, sqrt or deg

public class DegreeWalker extends ExpressionEvaluatorBaseListener {

    /**
     * NaN stands in for x, so any value built from x stays NaN on mValStack. Only x-free parts,
     * such as constant exponents, get real values.
     */
    private static final Double nonValueX = Double.NaN;

    private boolean mUnknown;
    private Stack<Double> mStack;
    /**
     * Runs alongside mStack: mValStack holds each subtree's value and mStack holds its degree.
     */
    private Stack<Double> mValStack;
    private ParseTreeWalker mWalker;

    public DegreeWalker() {
        mUnknown = true;
        mStack = new Stack<>();
        mValStack = new Stack<>();
        mWalker = new ParseTreeWalker();
    }

    /**
     * Returns the degree, or NaN for functions without one or a failed walk. For example, 3*x^2+x
     * gives 2 and sqrt(x) gives 0.5. Degrees can be fractional or negative.
     */
    public double findDegree(ANTLRParseNode pn) {
        double result = Double.NaN;
        double value;

        mUnknown = false;
        mStack.clear();

        try {
            ExpressionEvaluatorParser.ExpressionContext root = pn.getExpressionRoot();
            mWalker.walk(this, root);
            // check the results. there should be only one element
            if (mUnknown == false && mStack.size() == 1) {
                result = mStack.pop();
            }

            if (Double.isNaN(result) || Double.isInfinite(result)) {
                value = Double.NaN;
            }
            else {
                value = result;
            }


        }
        catch (Exception ex) {
            // Stack underflow, or the NullPointerException thrown for an unknown token, ends here
            // as NaN.
            value = Double.NaN;
        }

        return value;
    }

    // exitIntLiteral
    // puts degree 0 on the stack
    @Override
    public void exitIntLiteral(ExpressionEvaluatorParser.IntLiteralContext ctx) {
        BasicEvaluationMachine.evalValue(nonValueX, mValStack, ctx);
        mStack.push(0.0);
    }

    // exitFloatLiteral
    // puts degree 0 on the stack, like an int literal
    @Override
    public void exitFloatLiteral(ExpressionEvaluatorParser.FloatLiteralContext ctx) {
        BasicEvaluationMachine.evalValue(nonValueX, mValStack, ctx);
        mStack.push(0.0);
    }

    // exitXVariable
    // puts degree 1 on the stack since we only allow polynomials
    @Override
    public void exitXVariable(ExpressionEvaluatorParser.XVariableContext ctx) {
        BasicEvaluationMachine.evalValue(nonValueX, mValStack, ctx);
        mStack.push(1.0);
    }

    // exitSpecialConstant
    // adds degree 0 to the stack since these are specific constants
    // if anything other than one of these causes an error
    @Override
    public void exitSpecialConstant(ExpressionEvaluatorParser.SpecialConstantContext ctx) {
        BasicEvaluationMachine.evalValue(nonValueX, mValStack, ctx);
        mStack.push(0.0);
    }

    // exitPower
    // invalid if exponent has degree; otherwise degree is base degree times exponent value
    // value stacks hold exponent and base value
    @Override
    public void exitPower(ExpressionEvaluatorParser.PowerContext ctx) {
        // The exponent's value must be peeked before evalValue pops it. The 1.0 passed as x is
        // unused by the power step.
        double value;

        // grab exponent
        double rightBeforeEval = mValStack.peek();
        // evaluate the power on the value stack
        BasicEvaluationMachine.evalValue(1.0, mValStack, ctx);
        // grab degree of exponent first, then degree of base
        double rightOp = mStack.pop();
        double leftOp = mStack.pop();

        // if exponent has degree, invalid
        // if invalid anywhere shortcut the nan result
        if (rightOp == 0 && !Double.isNaN(leftOp) && !Double.isNaN(rightBeforeEval)) {
            // For example, x^3 gives 1 * 3 = 3, and (x^2)^0.5 gives 2 * 0.5 = 1.
            value = leftOp * rightBeforeEval;
        }
        else {
            value = Double.NaN;
        }

        mStack.push(value);
    }

    // exitTimesOrDivide
    // multiplying adds the two degrees, dividing subtracts them
    @Override
    public void exitTimesOrDivide(ExpressionEvaluatorParser.TimesOrDivideContext ctx) {
        double result = Double.NaN;

        BasicEvaluationMachine.evalValue(nonValueX, mValStack, ctx);

        double rightOp = mStack.pop();
        double leftOp = mStack.pop();
        TerminalNode tn = (TerminalNode) ctx.getChild(1);
        // Once either side is NaN the result stays NaN, so one invalid subtree makes the whole
        // degree NaN.
        if (!Double.isNaN(leftOp) && !Double.isNaN(rightOp)) {
            switch (tn.getSymbol().getType()) {
                case ExpressionEvaluatorParser.TIMES:
                    result = leftOp + rightOp;
                    break;
                // For example, x^3/x gives 3 - 1 = 2, and 1/x gives -1.
                case ExpressionEvaluatorParser.DIVIDE:
                    // degree of dividend minus degree of divisor
                    result = leftOp - rightOp;
                    break;
                default:
                    throw new NullPointerException("bad times or divide operator in parser");
            }
        }
        mStack.push(result);
    }

    // exitTimes
    // add it all up
    @Override
    public void exitTimes(ExpressionEvaluatorParser.TimesContext ctx) {
        double result = Double.NaN;

        BasicEvaluationMachine.evalValue(nonValueX, mValStack, ctx);

        double rightOp = mStack.pop();
        double leftOp = mStack.pop();
        if (!Double.isNaN(leftOp) && !Double.isNaN(rightOp)) {
            // Same rule as TIMES: degrees 2 and 1 give 3.
            result = leftOp + rightOp;
        }
        mStack.push(result);
    }

    // exitBinaryPlusOrMinus
    // degree is the bigger of the two
    @Override
    public void exitBinaryPlusOrMinus(ExpressionEvaluatorParser.BinaryPlusOrMinusContext ctx) {
        double result = Double.NaN;

        BasicEvaluationMachine.evalValue(nonValueX, mValStack, ctx);

        double rightOp = mStack.pop();
        double leftOp = mStack.pop();
        if (!Double.isNaN(leftOp) && !Double.isNaN(rightOp)) {
                // Cancellation is not detected, so x - x still reports degree 1.
                result = Math.max(leftOp, rightOp);
        }
        mStack.push(result);
    }

    // exitUnaryPlusOrMinus
    // changes the sign on the value stack if -
    @Override
    public void exitUnaryPlusOrMinus(ExpressionEvaluatorParser.UnaryPlusOrMinusContext ctx) {
        // mStack is left alone, so the operand's degree stays on top.
        BasicEvaluationMachine.evalValue(nonValueX, mValStack, ctx);
        // degree is unchanged
    }

    // exitUnaryFunction
    // abs might not have an x in it, but from a degree standpoint that doesn't quite count
    // any other function makes the degree invalid
    @Override
    public void exitUnaryFunction(ExpressionEvaluatorParser.UnaryFunctionContext ctx) {
        // The value stack is popped for every function, including those that give NaN degree, so
        // both stacks keep the same depth.
        BasicEvaluationMachine.evalValue(nonValueX, mValStack, ctx);

        double inp = mStack.pop();
        double result = Double.NaN;

        TerminalNode tn = (TerminalNode) ctx.getChild(0);
        // abs and deg keep the degree, and sqrt halves it, so sqrt(x^2) gives 1. Any other
        // function, such as sin, leaves NaN.
        switch (tn.getSymbol().getType()) {
            case ExpressionEvaluatorParser.ABS:
                result = inp;
                break;
            case ExpressionEvaluatorParser.SQRT:
                result = inp / 2;
                break;
            case ExpressionEvaluatorParser.DEG:
                result = inp;
                break;

        }
        mStack.push(result);
    }
}
