// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.core.api.model;

/** A promoted cell of the shop list, as the ad service describes it; detail.context names it in reports. */
public class ShopCell {
    public Detail detail;

    public static class Detail {
        public String context;
    }
}
