// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.core.promotion.model;

public class PromotionImage {
    public String url;
    public int width;
    public int height;
}
