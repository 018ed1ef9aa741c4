package com.dorneren.mftgraphlite.parser;

import com.dorneren.mftgraphlite.antlrparser.ExpressionEvaluatorParser;

import java.util.Stack;

import org.antlr.v4.runtime.tree.TerminalNode;

public class BasicEvaluationMachine {
    static public void evalValue(Double x, Stack<Double> s, ExpressionEvaluatorParser.ExpressionContext ec) {
        // nothing to do here, just processes children
    }

    static public void evalValue(Double x, Stack<Double> s, ExpressionEvaluatorParser.FloatLiteralContext floatLiteralContext) {
        s.push(Double.parseDouble(floatLiteralContext.getText()));
    }

    static public void evalValue(Double x, Stack<Double> s, ExpressionEvaluatorParser.IntLiteralContext intLiteralContext) {
        s.push(Double.parseDouble(intLiteralContext.getText()));
    }

    static public void evalValue(Double x, Stack<Double> s, ExpressionEvaluatorParser.XVariableContext xVariableContext) {
        s.push(x);
    }

    static public void evalValue(Double x, Stack<Double> s, ExpressionEvaluatorParser.SpecialConstantContext specialConstantContext) {
        double result;
        TerminalNode tn = (TerminalNode) specialConstantContext.getChild(0);
        switch (tn.getSymbol().getType()) {
            case 23: // pi
                result = Math.PI;
                break;
            case 24: // e
                result = Math.E;
                break;
            default:
                throw new NullPointerException("bad special constant in parser");
        }
        s.push(result);
    }

    static public void evalValue(Double x, Stack<Double> s, ExpressionEvaluatorParser.PowerContext powerContext) {
        double rightOp = s.pop();
        double leftOp = s.pop();
        s.push(Math.pow(leftOp, rightOp));
    }

    static public void evalValue(Double x, Stack<Double> s, ExpressionEvaluatorParser.TimesOrDivideContext timesOrDivideContext) {
        double result;

        double rightOp = s.pop();
        double leftOp = s.pop();

        TerminalNode tn = (TerminalNode) timesOrDivideContext.getChild(1);
        // token type 5 is the divide operator
        if (tn != null && (tn.getSymbol().getType() == 5)) {
            result = leftOp / rightOp;
        }
        else {
            result = leftOp * rightOp;
        }
        s.push(result);
    }

    public static void evalValue(Double x, Stack<Double> s, ExpressionEvaluatorParser.TimesContext timesContext) {
        double rightOp = s.pop();
        double leftOp = s.pop();

        s.push(leftOp * rightOp);
    }

    public static void evalValue(Double x, Stack<Double> s, ExpressionEvaluatorParser.BinaryPlusOrMinusContext binaryPlusOrMinusContext) {
        double result;

        double rightOp = s.pop();
        double leftOp = s.pop();

        TerminalNode tn = (TerminalNode) binaryPlusOrMinusContext.getChild(1);
        switch (tn.getSymbol().getType()) {
            case 7: // plus
                result = leftOp + rightOp;
                break;
            case 8: // minus
                result = leftOp - rightOp;
                break;
            default:
                throw new NullPointerException("bad plus or minus operator in parser");
        }
        s.push(result);
    }

    public static void evalValue(Double x, Stack<Double> s, ExpressionEvaluatorParser.UnaryPlusOrMinusContext unaryPlusOrMinusContext) {
        TerminalNode tn = (TerminalNode) unaryPlusOrMinusContext.getChild(0);
        // token type 8 is the minus sign
        if (tn.getSymbol().getType() == 8) {
            double val = s.pop();
            s.push(-val);
        }
    }

    public static void evalValue(Double x, Stack<Double> s, ExpressionEvaluatorParser.UnaryFunctionContext unaryFunctionContext) {
        double result;

        double inp = s.pop();
        TerminalNode tn = (TerminalNode) unaryFunctionContext.getChild(0);
        switch (tn.getSymbol().getType()) {
            case 9:
                result = Math.abs(inp);
                break;
            case 10:
                result = Math.acos(inp);
                break;
            case 11:
                result = Math.asin(inp);
                break;
            case 12:
                result = Math.atan(inp);
                break;
            case 13:
                result = Math.ceil(inp);
                break;
            case 14:
                result = Math.cos(inp);
                break;
            case 15:
                result = Math.exp(inp);
                break;
            case 16:
                result = Math.floor(inp);
                break;
            case 17:
                result = Math.log(inp);
                break;
            case 18:
                result = Math.sin(inp);
                break;
            case 19:
                result = Math.sqrt(inp);
                break;
            case 20:
                result = Math.tan(inp);
                break;
            case 21:
                // radians to degrees
                result = inp * 180 / Math.PI;
                break;
            case 22:
                result = Math.signum(inp);
                break;
            default:
                throw new NullPointerException("bad unary function operator in parser");
        }
        s.push(result);
    }

}
