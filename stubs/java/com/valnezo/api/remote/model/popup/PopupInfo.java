// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.api.remote.model.popup;

/** A promotion popup: its image, size, display mode, countdown in ms and tap action. */
public class PopupInfo {
    public String imageUrl;
    public int width;
    public int height;
    public String displayMode;
    public long countdown;
    public PopupAction action;
}
