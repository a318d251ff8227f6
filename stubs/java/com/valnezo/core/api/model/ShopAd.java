// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.core.api.model;

/** An ad of the shop list: where it leads and its title. */
public class ShopAd {
    public String url;
    public String title;
}
