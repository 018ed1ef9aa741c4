/*
 * Empty subclass of GreatParseNode with no fields or methods.
 */
package com.dorneren.mftgraphlite.parser;

public class ConstantNode extends GreatParseNode {
}
