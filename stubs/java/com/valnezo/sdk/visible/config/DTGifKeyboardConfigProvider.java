// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.visible.config;

/** Settings of the GIF keyboard; the app sets none of its own. */
public interface DTGifKeyboardConfigProvider {
}
