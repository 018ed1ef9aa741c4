/*
 * Empty BinaryNode subclass; it declares no fields or methods.
 */
package com.dorneren.mftgraphlite.parser;

public class DivideNode extends BinaryNode {
}
