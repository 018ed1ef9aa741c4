/*
 * Interface for turning one line of text into a ParseNode.
 */
package com.dorneren.mftgraphlite.parser;

public interface Parser {
    ParseNode parse(String line);
}
