// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.core.config.entity.ad.type;

/** The ad placements of the store pages. */
public enum RequestModel {
    STORE_BANNER, STORE_LIST_HOT, STORE_LIST_REMAINING, STORE_OPEN
}
