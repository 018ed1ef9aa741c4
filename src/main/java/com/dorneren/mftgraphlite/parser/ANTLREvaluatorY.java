package com.dorneren.mftgraphlite.parser;

import com.dorneren.mftgraphlite.antlrparser.ExpressionEvaluatorBaseListener;
import com.dorneren.mftgraphlite.antlrparser.ExpressionEvaluatorParser;

import java.util.Stack;

import org.antlr.v4.runtime.tree.ParseTreeProperty;

/**
 * Evaluates the tree for one x. Each exit pushes a value or combines the values on mStack, so
 * after a full walk one value remains: y.
 */
public class ANTLREvaluatorY extends ExpressionEvaluatorBaseListener {
    public Stack<Double> mStack;
    /**
     * This is the value pushed for x if a walk runs before setX.
     */
    private double mX = -999;
    // cache speical constants to save time
    public ParseTreeProperty<Double> mFastConstant;

    public ANTLREvaluatorY() {
        mStack = new Stack<>();
        mFastConstant = new ParseTreeProperty<>();
    }

    // reset the stack for a different x value
    public void setX (double newX) {
        mX = newX;
        // Clearing drops values left by a walk that threw partway, so getValue reads only this
        // walk's result.
        mStack.clear();
    }

    public double getValue() {
        // Reads the bottom element, which after a full walk is the only one. On an empty stack
        // this throws ArrayIndexOutOfBoundsException.
        return mStack.get(0);
    }

    // exitFloatLiteral
    // puts a value of float literal on the stack
    @Override
    public void exitFloatLiteral(ExpressionEvaluatorParser.FloatLiteralContext ctx) {
        // The literal's text never changes, so it is parsed once per tree node and the result is
        // reused for every later x.
        Double result = mFastConstant.get(ctx);
        if (result == null) {
            result = Double.parseDouble(ctx.getText());
            mFastConstant.put(ctx, result);
        }
        mStack.push(result);
    }

    // exitIntLiteral
    // puts a value of int literal on the stack
    @Override
    public void exitIntLiteral(ExpressionEvaluatorParser.IntLiteralContext ctx) {
        // Cached per node, as for float literals.
        Double result = mFastConstant.get(ctx);
        if (result == null) {
            result = Double.parseDouble(ctx.getText());
            mFastConstant.put(ctx, result);
        }
        mStack.push(result);
    }

    // exitXVariable
    // puts the value of mX on the stack
    @Override
    public void exitXVariable(ExpressionEvaluatorParser.XVariableContext ctx) {
        // Never cached, since the value changes with every setX.
        mStack.push(mX);
    }

    // exitSpecialConstant
    // adds the value of a special constant to the stack
    @Override
    public void exitSpecialConstant(ExpressionEvaluatorParser.SpecialConstantContext ctx) {
        Double result = mFastConstant.get(ctx);
        if (result == null) {
            // put special constant on stack, save in mFastConstant
            BasicEvaluationMachine.evalValue(mX, mStack, ctx);
            result = mStack.pop();
            mFastConstant.put(ctx, result);
        }
        mStack.push(result);
    }

    // exitPower
    // pops next two values off stack, evaluates pow, pushes result to stack
    @Override
    public void exitPower(ExpressionEvaluatorParser.PowerContext ctx) {
        BasicEvaluationMachine.evalValue(mX, mStack, ctx);
    }

    // exitTimesOrDivide
    // pops next two values off stack, evaluates * or /, pushes result to stack
    @Override
    public void exitTimesOrDivide(ExpressionEvaluatorParser.TimesOrDivideContext ctx) {
        BasicEvaluationMachine.evalValue(mX, mStack, ctx);
    }

    // exitTimes
    // pops next two values off stack, multiplies them, pushes result to stack
    @Override
    public void exitTimes(ExpressionEvaluatorParser.TimesContext ctx) {
        BasicEvaluationMachine.evalValue(mX, mStack, ctx);
    }

    // exitBinaryPlusOrMinus
    // pops next two values off stack, evaluates + or -, pushes result to stack
    @Override
    public void exitBinaryPlusOrMinus(ExpressionEvaluatorParser.BinaryPlusOrMinusContext ctx) {
        BasicEvaluationMachine.evalValue(mX, mStack, ctx);
    }

    // exitUnaryPlusOrMinus
    // pops next value off stack, changes its sign if -, pushes result to stack
    @Override
    public void exitUnaryPlusOrMinus(ExpressionEvaluatorParser.UnaryPlusOrMinusContext ctx) {
        BasicEvaluationMachine.evalValue(mX, mStack, ctx);
    }

    // exitUnaryFunction
    // pops next value off stack, applies the function, pushes result to stack
    @Override
    public void exitUnaryFunction(ExpressionEvaluatorParser.UnaryFunctionContext ctx) {
        BasicEvaluationMachine.evalValue(mX, mStack, ctx);
    }

}
