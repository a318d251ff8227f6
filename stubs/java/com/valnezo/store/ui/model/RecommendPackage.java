// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.ui.model;

/** A package the panel recommends for download. */
public class RecommendPackage {
    public String id;
    public String title;
    public String coverUrl;
}
