/*
 * Empty class with no fields, constructors or methods declared.
 */
package com.dorneren.mftgraphlite.parser;

public class GreatParser {
}
