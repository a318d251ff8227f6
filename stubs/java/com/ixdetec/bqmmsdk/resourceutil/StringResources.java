// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.ixdetec.bqmmsdk.resourceutil;

/** Texts the keyboard shows in toasts. */
public class StringResources {
    public static class Texts {
        public static final String TOAST_NO_NETWORK = "No network connection";
        public static final String TOAST_DATA_MODE = "Downloading over mobile data";
    }
}
