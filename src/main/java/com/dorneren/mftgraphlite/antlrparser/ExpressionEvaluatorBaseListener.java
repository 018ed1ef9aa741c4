/*
 * Supplies an empty body for every ExpressionEvaluatorListener callback, so a subclass overrides
 * only the enter or exit methods it cares about and inherits no-ops for the rest. When an ANTLR
 * ParseTreeWalker walks a tree with this listener, enterEveryRule fires just before each
 * context-specific enter method and exitEveryRule just after each exit method. visitTerminal runs
 * for token leaves and visitErrorNode for error leaves. No state is kept, so one instance can be
 * reused across walks.
 */
package com.dorneren.mftgraphlite.antlrparser;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * The class is concrete, so it can be passed to a walker as-is as a listener that does nothing.
 * Any callback added to ExpressionEvaluatorListener must get a body here too, or this class no
 * longer compiles.
 */
public class ExpressionEvaluatorBaseListener implements
		ExpressionEvaluatorListener {

	/**
	 * Each enter method runs before the context's children are walked and each exit method runs
	 * after them, so work that needs the children's results belongs in the exit method.
	 */
	@Override public void enterSaveResult(ExpressionEvaluatorParser.SaveResultContext ctx) { }
	@Override public void exitSaveResult(ExpressionEvaluatorParser.SaveResultContext ctx) { }
	@Override public void enterTermToLeaf(ExpressionEvaluatorParser.TermToLeafContext ctx) { }
	@Override public void exitTermToLeaf(ExpressionEvaluatorParser.TermToLeafContext ctx) { }
	@Override public void enterUnaryFunction(ExpressionEvaluatorParser.UnaryFunctionContext ctx) { }
	@Override public void exitUnaryFunction(ExpressionEvaluatorParser.UnaryFunctionContext ctx) { }
	@Override public void enterTermToExpr(ExpressionEvaluatorParser.TermToExprContext ctx) { }
	@Override public void exitTermToExpr(ExpressionEvaluatorParser.TermToExprContext ctx) { }
	@Override public void enterFactorToTerm(ExpressionEvaluatorParser.FactorToTermContext ctx) { }
	@Override public void exitFactorToTerm(ExpressionEvaluatorParser.FactorToTermContext ctx) { }
	@Override public void enterPower(ExpressionEvaluatorParser.PowerContext ctx) { }
	@Override public void exitPower(ExpressionEvaluatorParser.PowerContext ctx) { }
	@Override public void enterTimes(ExpressionEvaluatorParser.TimesContext ctx) { }
	@Override public void exitTimes(ExpressionEvaluatorParser.TimesContext ctx) { }
	@Override public void enterBinaryPlusOrMinus(ExpressionEvaluatorParser.BinaryPlusOrMinusContext ctx) { }
	@Override public void exitBinaryPlusOrMinus(ExpressionEvaluatorParser.BinaryPlusOrMinusContext ctx) { }
	@Override public void enterTimesOrDivide(ExpressionEvaluatorParser.TimesOrDivideContext ctx) { }
	@Override public void exitTimesOrDivide(ExpressionEvaluatorParser.TimesOrDivideContext ctx) { }
	@Override public void enterUnaryPlusOrMinus(ExpressionEvaluatorParser.UnaryPlusOrMinusContext ctx) { }
	@Override public void exitUnaryPlusOrMinus(ExpressionEvaluatorParser.UnaryPlusOrMinusContext ctx) { }
	@Override public void enterExprToFactor(ExpressionEvaluatorParser.ExprToFactorContext ctx) { }
	@Override public void exitExprToFactor(ExpressionEvaluatorParser.ExprToFactorContext ctx) { }
	@Override public void enterFloatLiteral(ExpressionEvaluatorParser.FloatLiteralContext ctx) { }
	@Override public void exitFloatLiteral(ExpressionEvaluatorParser.FloatLiteralContext ctx) { }
	@Override public void enterIntLiteral(ExpressionEvaluatorParser.IntLiteralContext ctx) { }
	@Override public void exitIntLiteral(ExpressionEvaluatorParser.IntLiteralContext ctx) { }
	@Override public void enterSpecialConstant(ExpressionEvaluatorParser.SpecialConstantContext ctx) { }
	@Override public void exitSpecialConstant(ExpressionEvaluatorParser.SpecialConstantContext ctx) { }
	@Override public void enterXVariable(ExpressionEvaluatorParser.XVariableContext ctx) { }
	@Override public void exitXVariable(ExpressionEvaluatorParser.XVariableContext ctx) { }

	/**
	 * These four come from ParseTreeListener and fire for every node, whatever its context type;
	 * overriding them is one way to trace a whole walk.
	 */
	@Override public void enterEveryRule(ParserRuleContext ctx) { }
	@Override public void exitEveryRule(ParserRuleContext ctx) { }
	@Override public void visitTerminal(TerminalNode node) { }
	/**
	 * Error nodes appear where the parser recovered from bad input; with this empty body such
	 * input is passed over without notice.
	 */
	@Override public void visitErrorNode(ErrorNode node) { }
}
