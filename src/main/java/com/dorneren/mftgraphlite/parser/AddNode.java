/*
 * Empty subclass of BinaryNode; it declares no fields or methods.
 */
package com.dorneren.mftgraphlite.parser;

public class AddNode extends BinaryNode {
}
