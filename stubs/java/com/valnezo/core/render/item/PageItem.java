// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.core.render.item;

/** An item the page config inserts into a list: key names the list, position is 1-based. */
public class PageItem {
    public String key;
    public int position;
    public String title;
}
