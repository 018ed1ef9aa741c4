/*
 * Declares the callbacks a tree walker invokes for each context type of ExpressionEvaluatorParser,
 * on top of the generic callbacks inherited from ParseTreeListener. Every type gets one enter and
 * one exit method, both receiving the same context object, so state set up in enter can be read
 * back in exit for the same node. ExpressionEvaluatorBaseListener implements all of them with
 * empty bodies.
 */
package com.dorneren.mftgraphlite.antlrparser;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * A direct implementer must supply all of these pairs plus the four ParseTreeListener methods;
 * extending the base listener avoids that.
 */
public interface ExpressionEvaluatorListener extends ParseTreeListener {
	/**
	 * The walker calls enter on the way down, before any child, and exit on the way up, after
	 * every child has been visited.
	 */
	void enterBinaryPlusOrMinus(ExpressionEvaluatorParser.BinaryPlusOrMinusContext ctx);
	void exitBinaryPlusOrMinus(ExpressionEvaluatorParser.BinaryPlusOrMinusContext ctx);

	void enterExprToFactor(ExpressionEvaluatorParser.ExprToFactorContext ctx);
	void exitExprToFactor(ExpressionEvaluatorParser.ExprToFactorContext ctx);

	void enterFactorToTerm(ExpressionEvaluatorParser.FactorToTermContext ctx);
	void exitFactorToTerm(ExpressionEvaluatorParser.FactorToTermContext ctx);

	void enterFloatLiteral(ExpressionEvaluatorParser.FloatLiteralContext ctx);
	void exitFloatLiteral(ExpressionEvaluatorParser.FloatLiteralContext ctx);

	void enterIntLiteral(ExpressionEvaluatorParser.IntLiteralContext ctx);
	void exitIntLiteral(ExpressionEvaluatorParser.IntLiteralContext ctx);

	void enterPower(ExpressionEvaluatorParser.PowerContext ctx);
	void exitPower(ExpressionEvaluatorParser.PowerContext ctx);

	void enterSaveResult(ExpressionEvaluatorParser.SaveResultContext ctx);
	void exitSaveResult(ExpressionEvaluatorParser.SaveResultContext ctx);

	void enterSpecialConstant(ExpressionEvaluatorParser.SpecialConstantContext ctx);
	void exitSpecialConstant(ExpressionEvaluatorParser.SpecialConstantContext ctx);

	void enterTermToExpr(ExpressionEvaluatorParser.TermToExprContext ctx);
	void exitTermToExpr(ExpressionEvaluatorParser.TermToExprContext ctx);

	void enterTermToLeaf(ExpressionEvaluatorParser.TermToLeafContext ctx);
	void exitTermToLeaf(ExpressionEvaluatorParser.TermToLeafContext ctx);

	/**
	 * Times and TimesOrDivide are separate context types, so logic in one pair of callbacks does
	 * not run for nodes of the other.
	 */
	void enterTimes(ExpressionEvaluatorParser.TimesContext ctx);
	void exitTimes(ExpressionEvaluatorParser.TimesContext ctx);

	void enterTimesOrDivide(ExpressionEvaluatorParser.TimesOrDivideContext ctx);
	void exitTimesOrDivide(ExpressionEvaluatorParser.TimesOrDivideContext ctx);

	void enterUnaryFunction(ExpressionEvaluatorParser.UnaryFunctionContext ctx);
	void exitUnaryFunction(ExpressionEvaluatorParser.UnaryFunctionContext ctx);

	void enterUnaryPlusOrMinus(ExpressionEvaluatorParser.UnaryPlusOrMinusContext ctx);
	void exitUnaryPlusOrMinus(ExpressionEvaluatorParser.UnaryPlusOrMinusContext ctx);

	void enterXVariable(ExpressionEvaluatorParser.XVariableContext ctx);
	void exitXVariable(ExpressionEvaluatorParser.XVariableContext ctx);
}
