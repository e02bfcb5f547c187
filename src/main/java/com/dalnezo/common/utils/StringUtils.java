/*
 * True only for a string that is not null and has at least one character; a string of spaces
 * counts as not empty.
 */
package com.dalnezo.common.utils;

public final class StringUtils {

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
