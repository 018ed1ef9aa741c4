/*
 * Empty GreatParseNode subclass, extended here by BinaryNode, UnaryNode and XNode.
 */
package com.dorneren.mftgraphlite.parser;

public class GoodNode extends GreatParseNode {
}
