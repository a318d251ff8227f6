package app.chat.photo;

import android.widget.PopupWindow;

public final class PhotoSelectorPopup {
    public static final PhotoSelectorPopup INSTANCE;
    public static PopupWindow popup;

    static {
        PhotoSelectorPopup instance = new PhotoSelectorPopup();
        INSTANCE = instance;
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        PopupWindow pop = new PopupWindow(-1, -2);
        popup = pop;
    }
}
