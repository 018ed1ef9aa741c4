/*
 * Interface with no methods, used as the return type of Parser.parse.
 */
package com.dorneren.mftgraphlite.parser;

public interface ParseNode {
}
