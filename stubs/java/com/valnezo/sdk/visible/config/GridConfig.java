// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.visible.config;

/** The sticker grid's size; the store hands it to DTImageView as its default config. */
public interface GridConfig extends ImageViewConfig {
    int getColumnCount();

    int getRowCount();

    int getPageSize();
}
