/*
 * Evaluates a single parse-tree node against a shared operand stack, with one evalValue overload
 * per node context type. Leaf nodes push a value, and operator nodes pop their operands and push
 * one result. A caller that runs these on each node's exit, children before parents, therefore
 * leaves the expression's value on the stack. Right operands are popped before left ones because
 * the right child exits last. The overload is chosen at compile time from the static type of the
 * context passed in.
 */
package com.dorneren.mftgraphlite.parser;

import com.dorneren.mftgraphlite.antlrparser.ExpressionEvaluatorParser;

import java.util.Stack;

import org.antlr.v4.runtime.tree.TerminalNode;

public class BasicEvaluationMachine {
    static public void evalValue(Double x, Stack<Double> s, ExpressionEvaluatorParser.ExpressionContext ec) {
        // nothing to do here, just processes children
    }

    static public void evalValue(Double x, Stack<Double> s, ExpressionEvaluatorParser.FloatLiteralContext floatLiteralContext) {
        // The literal text is parsed on every call, so "2" pushes 2.0; text that is not a number
        // throws NumberFormatException.
        s.push(Double.parseDouble(floatLiteralContext.getText()));
    }

    static public void evalValue(Double x, Stack<Double> s, ExpressionEvaluatorParser.IntLiteralContext intLiteralContext) {
        s.push(Double.parseDouble(intLiteralContext.getText()));
    }

    static public void evalValue(Double x, Stack<Double> s, ExpressionEvaluatorParser.XVariableContext xVariableContext) {
        // Pushes the caller's x unchanged, so the same tree can be evaluated at many x values.
        s.push(x);
    }

    static public void evalValue(Double x, Stack<Double> s, ExpressionEvaluatorParser.SpecialConstantContext specialConstantContext) {
        double result;
        // The constant's token is the node's first child; only PI and E are recognised, and any
        // other token type throws.
        TerminalNode tn = (TerminalNode) specialConstantContext.getChild(0);
        switch (tn.getSymbol().getType()) {
            case ExpressionEvaluatorParser.PI:
                result = Math.PI;
                break;
            case ExpressionEvaluatorParser.E:
                result = Math.E;
                break;
            default:
                throw new NullPointerException("bad special constant in parser");
        }
        s.push(result);
    }

    static public void evalValue(Double x, Stack<Double> s, ExpressionEvaluatorParser.PowerContext powerContext) {
        // The exponent comes off first: for 2^3 the stack holds 2 then 3, so rightOp is 3, leftOp
        // is 2 and 8.0 is pushed.
        double rightOp = s.pop();
        double leftOp = s.pop();
        s.push(Math.pow(leftOp, rightOp));
    }

    static public void evalValue(Double x, Stack<Double> s, ExpressionEvaluatorParser.TimesOrDivideContext timesOrDivideContext) {
        double result;

        double rightOp = s.pop();
        double leftOp = s.pop();

        // Child 1 is read as the operator token; DIVIDE divides, while a null child or any other
        // token multiplies, so 6/3 pushes 2.0 and 6*3 pushes 18.0. Dividing by 0.0 yields an
        // infinity or NaN rather than throwing.
        TerminalNode tn = (TerminalNode) timesOrDivideContext.getChild(1);
        if (tn != null && (tn.getSymbol().getType() == ExpressionEvaluatorParser.DIVIDE)) {
            result = leftOp / rightOp;
        }
        else {
            result = leftOp * rightOp;
        }
        s.push(result);
    }

    /**
     * No operator token to inspect here; the two popped operands are always multiplied.
     */
    public static void evalValue(Double x, Stack<Double> s, ExpressionEvaluatorParser.TimesContext timesContext) {
        double rightOp = s.pop();
        double leftOp = s.pop();

        s.push(leftOp * rightOp);
    }

    public static void evalValue(Double x, Stack<Double> s, ExpressionEvaluatorParser.BinaryPlusOrMinusContext binaryPlusOrMinusContext) {
        double result;

        double rightOp = s.pop();
        double leftOp = s.pop();

        // For 5-2 the stack holds 5 then 2, so MINUS pushes 3.0; any token other than PLUS or
        // MINUS throws after both operands were popped.
        TerminalNode tn = (TerminalNode) binaryPlusOrMinusContext.getChild(1);
        switch (tn.getSymbol().getType()) {
            case ExpressionEvaluatorParser.PLUS:
                result = leftOp + rightOp;
                break;
            case ExpressionEvaluatorParser.MINUS:
                result = leftOp - rightOp;
                break;
            default:
                throw new NullPointerException("bad plus or minus operator in parser");
        }
        s.push(result);
    }

    public static void evalValue(Double x, Stack<Double> s, ExpressionEvaluatorParser.UnaryPlusOrMinusContext unaryPlusOrMinusContext) {
        // Unary plus leaves the stack as it is, because the operand is already on top; only MINUS
        // pops and pushes the negation.
        TerminalNode tn = (TerminalNode) unaryPlusOrMinusContext.getChild(0);
        if (tn.getSymbol().getType() == ExpressionEvaluatorParser.MINUS) {
            double val = s.pop();
            s.push(-val);
        }
    }

    public static void evalValue(Double x, Stack<Double> s, ExpressionEvaluatorParser.UnaryFunctionContext unaryFunctionContext) {
        double result;

        // The operand is popped first, then the token in child 0 selects the Math function; an
        // unrecognised token throws.
        double inp = s.pop();
        TerminalNode tn = (TerminalNode) unaryFunctionContext.getChild(0);
        // log, sqrt, acos and asin return NaN outside their domains instead of throwing, so the
        // NaN travels on up the stack.
        switch (tn.getSymbol().getType()) {
            case ExpressionEvaluatorParser.ABS:
                result = Math.abs(inp);
                break;
            case ExpressionEvaluatorParser.ACOS:
                result = Math.acos(inp);
                break;
            case ExpressionEvaluatorParser.ASIN:
                result = Math.asin(inp);
                break;
            case ExpressionEvaluatorParser.ATAN:
                result = Math.atan(inp);
                break;
            case ExpressionEvaluatorParser.CEIL:
                result = Math.ceil(inp);
                break;
            case ExpressionEvaluatorParser.COS:
                result = Math.cos(inp);
                break;
            case ExpressionEvaluatorParser.EXP:
                result = Math.exp(inp);
                break;
            case ExpressionEvaluatorParser.FLOOR:
                result = Math.floor(inp);
                break;
            case ExpressionEvaluatorParser.LOG:
                result = Math.log(inp);
                break;
            case ExpressionEvaluatorParser.SIN:
                result = Math.sin(inp);
                break;
            case ExpressionEvaluatorParser.SQRT:
                result = Math.sqrt(inp);
                break;
            case ExpressionEvaluatorParser.TAN:
                result = Math.tan(inp);
                break;
            case ExpressionEvaluatorParser.DEG:
                // radians to degrees
                result = inp * 180 / Math.PI;
                break;
            case ExpressionEvaluatorParser.SGN:
                // signum yields -1.0, 0.0 or 1.0 for negative, zero and positive input.
                result = Math.signum(inp);
                break;
            default:
                throw new NullPointerException("bad unary function operator in parser");
        }
        s.push(result);
    }

}
