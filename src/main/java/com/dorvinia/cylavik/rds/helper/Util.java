package com.dorvinia.cylavik.rds.helper;

/**
 * Reports of RdsAgentFactory's binding, written to standard error.
 */
public final class Util {

    public static String safeGetSystemProperty(String key) {
        if (key == null) {
            throw new IllegalArgumentException("null input");
        }
        try {
            return System.getProperty(key);
        } catch (SecurityException e) {
            return null;
        }
    }

    public static void report(String msg) {
        System.err.println("RDS: " + msg);
    }

    public static void report(String msg, Throwable t) {
        System.err.println(msg);
        System.err.println("Reported exception:");
        t.printStackTrace();
    }
}
