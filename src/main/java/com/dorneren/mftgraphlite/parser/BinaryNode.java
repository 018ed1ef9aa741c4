/*
 * Empty subclass of GoodNode that declares no members of its own.
 */
package com.dorneren.mftgraphlite.parser;

public class BinaryNode extends GoodNode {
}
