package com.dorneren.mftgraphlite.parser;

import com.dorneren.mftgraphlite.antlrparser.ExpressionEvaluatorParser;

import org.antlr.v4.runtime.tree.ParseTreeWalker;

// the result of a successful parse
public class ANTLRParseNode {

    private ExpressionEvaluatorParser.ExpressionContext mParseTree;
    private ANTLREvaluatorY mYEval;
    ParseTreeWalker mWalker;

    public ANTLRParseNode(ExpressionEvaluatorParser.ExpressionContext root) {
        mParseTree = root;
        mYEval = new ANTLREvaluatorY();
        mWalker = new ParseTreeWalker();
    }

    // Evaluate the expression for the given value of x and return the value of y
    public double evalY(double x) {
        // NaN is returned both when evaluation throws and when y is NaN or infinite.
        double value = Double.NaN;
        Double result;

        // One listener and one walker serve every call, so evaluations of the same node must not
        // overlap.
        mYEval.setX(x);

        // Any exception, such as a stack underflow or an unknown operator token, ends in the NaN
        // default.
        try {
            // The walker runs the listener to evaluate the tree
             mWalker.walk(mYEval, mParseTree);
            // result in listener
            result = mYEval.getValue();
            if (result != null) {
                if (!result.isNaN() && !result.isInfinite()) {
                    value = result;
                }
            }
        }
        catch (Exception e) {
        }
        return value;
    }


    public ExpressionEvaluatorParser.ExpressionContext getExpressionRoot() { return mParseTree; }

}
