// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.core.config.entity.ad;

/** Where an ad goes: its 1-based position in a list. */
public class RequestParams {
    public int position;
}
