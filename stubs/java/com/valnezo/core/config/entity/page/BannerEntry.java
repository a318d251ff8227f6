// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.core.config.entity.page;

/** A banner the remote page config puts on the shop page. */
public class BannerEntry {
    public String title;
    public String imageUrl;
    public String link;
}
