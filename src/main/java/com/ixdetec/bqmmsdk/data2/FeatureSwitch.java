/*
 * Reports the feature as always supported and enabled by default.
 */
package com.ixdetec.bqmmsdk.data2;

public class FeatureSwitch {
    public static boolean isSupported() {
        return true;
    }

    public static boolean isEnabledByDefault() {
        return true;
    }
}
