package com.dorneren.mftgraphlite.parser;

//
// VerifiedExpressions hold the expression as text and as a tree of parsed nodes
//

public class VerifiedExpression {
    /**
     * Text and tree are stored as given. Nothing here checks that they match.
     */
    private String mExpressionText;
    private ANTLRParseNode mParseNode;

    public VerifiedExpression(String expressionText, ANTLRParseNode parseNode) {
        mExpressionText = expressionText;
        mParseNode = parseNode;
    }

    public String getText() {
        return mExpressionText;
    }

    public ANTLRParseNode getParseNode() { return mParseNode; }
}
