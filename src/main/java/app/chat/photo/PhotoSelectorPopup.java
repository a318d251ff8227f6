/*
 * Owns the photo selector as one static PopupWindow field, which the button handlers and
 * DismissClickListener read when clicked. Each show puts a fresh window in that field and closes
 * it when the activity is destroyed. It then inflates the layout, wires the camera, album and
 * cancel actions, dims the activity window and shows the popup at the bottom.
 */
package app.chat.photo;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.dorvinia.cylavik.kit.base.databinding.PopupwindowPhotoSelectorBinding;

public final class PhotoSelectorPopup {
    public static final PhotoSelectorPopup INSTANCE;
    public static PopupWindow popup;

    static {
        INSTANCE = new PhotoSelectorPopup();
        // Gives the field a window before any show, so dismiss has a non-null target even before
        // the first popup.
        popup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows the camera / album / cancel popup at the bottom of the activity, dimming the window
     * until it closes. The camera writes into a new media store entry whose path is kept in
     * PhotoPathHolder (result 100); the album answers with a content uri (result 101). The
     * results reach the input fragment through the activity's onActivityResult.
     */
    public static void showPhotoSelectorPopup(final FragmentActivity activity) {
        // A new window per call keeps an earlier activity's content and listeners off this one.
        popup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Captured so the lifecycle observer closes this exact window even after the field points
        // to a newer one.
        final PopupWindow shown = popup;
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    shown.dismiss();
                    // The field is reset only if no later show replaced it, so destroying an old
                    // activity leaves a newer popup in place.
                    if (popup == shown) {
                        popup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                }
            }
        });
        PopupwindowPhotoSelectorBinding binding = PopupwindowPhotoSelectorBinding.inflate(activity.getLayoutInflater());
        popup.setContentView(binding.getRoot());
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PhotoSelectorDismissListener(activity, binding));
        binding.tvCancel.setOnClickListener(DismissClickListener.INSTANCE);
        binding.tvCamera.setOnClickListener(v -> {
            // Dismissing runs PhotoSelectorDismissListener, which restores the window dim before
            // the camera starts.
            popup.dismiss();
            // Inserting an empty ContentValues creates a new external image entry, and the camera
            // writes into it through EXTRA_OUTPUT. A null uri means no entry was made, so no path
            // is stored and nothing is launched.
            Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            if (uri != null) {
                PhotoPathHolder.photoPath = FilePathUtils.INSTANCE.getPath(activity, uri);
                activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri), 100);
            }
        });
        binding.tvAlbum.setOnClickListener(v -> {
            popup.dismiss();
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 101);
        });
        // Dimmed before showing; the dismiss listener undoes it whichever way the popup closes.
        TimeUtils.INSTANCE.setWindowDim(activity, true);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
