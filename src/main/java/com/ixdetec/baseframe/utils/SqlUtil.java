package com.ixdetec.baseframe.utils;

/**
 * Escapes a value for use inside a single-quoted SQL literal.
 */
public class SqlUtil {

    public static String escape(String value) {
        return value == null ? "" : value.replace("'", "''");
    }
}
