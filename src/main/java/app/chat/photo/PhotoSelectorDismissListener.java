/*
 * Dismiss listener for the photo selector popup. It calls TimeUtils.setWindowDim with false on the
 * stored activity, undoing the dimming applied when the popup was shown.
 */
package app.chat.photo;

import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.dorvinia.cylavik.kit.base.databinding.PopupwindowPhotoSelectorBinding;

public final class PhotoSelectorDismissListener implements PopupWindow.OnDismissListener {
    public final FragmentActivity activity;

    public PhotoSelectorDismissListener(FragmentActivity activity, PopupwindowPhotoSelectorBinding binding) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        TimeUtils.setWindowDim(this.activity, false);
    }
}
