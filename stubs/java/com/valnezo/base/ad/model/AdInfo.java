// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.base.ad.model;

public class AdInfo {
    public String id;
    public String link;
}
