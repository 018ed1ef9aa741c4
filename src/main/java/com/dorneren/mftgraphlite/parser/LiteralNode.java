/*
 * Empty ConstantNode subclass; it declares no fields or methods.
 */
package com.dorneren.mftgraphlite.parser;

public class LiteralNode extends ConstantNode {
}
