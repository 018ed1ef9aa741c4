/*
 * Empty base class of the node hierarchy; it declares no members.
 */
package com.dorneren.mftgraphlite.parser;

public class GreatParseNode {
}
