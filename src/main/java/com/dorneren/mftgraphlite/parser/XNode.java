/*
 * Empty GoodNode subclass; it declares no fields or methods.
 */
package com.dorneren.mftgraphlite.parser;

public class XNode extends GoodNode {
}
