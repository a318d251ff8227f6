// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.base.data.remote.model;

/** A promotion shown for a moment: what it opens. */
public class TimedPromotion {
    public String content;
}
