/*
 * Parses an expression string with the ANTLR-generated lexer and parser, and turns every syntax
 * error into a null result instead of a recovered tree. After a successful parse, it scans the
 * token stream for function-name tokens. If any of them is not listed in
 * UnaryFunctionNode.acceptedfns, the result is also null; otherwise the parse tree is wrapped in
 * an ANTLRParseNode.
 */
package com.dorneren.mftgraphlite.parser;

import com.dorneren.mftgraphlite.antlrparser.ExpressionEvaluatorLexer;
import com.dorneren.mftgraphlite.antlrparser.ExpressionEvaluatorParser;

import java.util.Arrays;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.misc.ParseCancellationException;

public class ParserManager {
    // any lexer or parser error refuses the whole expression instead of recovering from it
    private static final BaseErrorListener REFUSE = new BaseErrorListener() {
        // Throwing here stops lexing or parsing at the first error; antlrParse catches the
        // exception and returns null.
        @Override
        public void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line,
                                int charPositionInLine, String msg, RecognitionException e) {
            throw new ParseCancellationException(msg);
        }
    };

    // returns the parsed expression, or null if the grammar refuses it
    // or it uses a function that this build doesn't accept
    public static ANTLRParseNode antlrParse(String text) {
        ExpressionEvaluatorLexer lexer = new ExpressionEvaluatorLexer(CharStreams.fromString(text));
        // The default listeners are removed first so that errors reach only REFUSE.
        lexer.removeErrorListeners();
        lexer.addErrorListener(REFUSE);
        CommonTokenStream tokens = new CommonTokenStream(lexer);
        ExpressionEvaluatorParser parser = new ExpressionEvaluatorParser(tokens);
        parser.removeErrorListeners();
        parser.addErrorListener(REFUSE);
        try {
            ExpressionEvaluatorParser.ExpressionContext root = parser.expression();
            for (Token token : tokens.getTokens()) {
                // Every token type numbered from ABS through SGN inclusive counts as a function
                // name.
                boolean isFunction = token.getType() >= ExpressionEvaluatorParser.ABS
                        && token.getType() <= ExpressionEvaluatorParser.SGN;
                if (isFunction && !Arrays.asList(UnaryFunctionNode.acceptedfns).contains(token.getText())) {
                    return null;
                }
            }
            // Reached only when the parse finished and no function token was rejected.
            return new ANTLRParseNode(root);
        } catch (ParseCancellationException e) {
            return null;
        }
    }
}
