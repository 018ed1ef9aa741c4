/*
 * Joins the list's strings in order with no separator, so an empty list gives an empty string.
 */
package com.dorneren.mftgraphlite.util;

import java.util.List;

public class StringUtils {
    public static String concat(List<String> input) {
        StringBuilder strBuilder = new StringBuilder();

        for (int i = 0; i < input.size(); i++) {
            strBuilder.append(input.get(i));
        }
        return  strBuilder.toString();
    }
}
