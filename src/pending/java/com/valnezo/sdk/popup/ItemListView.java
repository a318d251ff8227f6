/*
 * Shows a list of images through an ImageListLayout, reports taps on loaded images to one listener
 * and retries failed ones. Spacing, selection and scrolling are passed on to the layout, with
 * relayout calls wherever positions or the offset must reflect the latest state.
 */
package com.valnezo.sdk.popup;

import android.content.Context;
import android.graphics.Color;

import com.valnezo.sdk.model.ImageData;
import com.valnezo.sdk.ui.DensityUtils;
import com.valnezo.sdk.ui.list.BaseListView;
import com.valnezo.sdk.visible.status.LoadStateHolder;
import com.valnezo.sdk.widget.view.list.ImageItemHolder;
import com.valnezo.sdk.widget.view.list.ImageListLayout;

import java.util.List;

public class ItemListView extends BaseListView<ImageData.Image, ImageItemHolder, ImageListLayout> {
    public int selectedIndex = 0;
    public int spacing = 0;

    public ItemListView(Context context) {
        super(context);
        // Creates the inherited layout field here and sets its three spacing values to 1dp each.
        int cornerSize = DensityUtils.dpToPx(context, 1);
        (layout = new ImageListLayout(this))
                .setSpacing(cornerSize, cornerSize, cornerSize);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onItemClick(ImageItemHolder holder) {
        // A failed item retries on tap instead of selecting; states other than failed and ready
        // are ignored.
        if (holder.getStatus().getState() == LoadStateHolder.LoadState.FAILED) {
            holder.retry();
            return;
        }

        if (holder.getStatus().getState() == LoadStateHolder.LoadState.READY) {
            // Without a listener or an image, the tap is dropped.
            if (null != listener) {
                ImageData.Image image = holder.getImage();
                if (null != image) {
                    listener.onSelected(holder.getUrl(), image);
                }
            }
        }
    }

    public void postToLayout(Runnable runnable) {
        layout.postAction(runnable);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSpacing(int spacing) {
        // Skips the relayout when the value is unchanged; the stored value also sets the smooth
        // scroll distance.
        if (spacing != this.spacing) {
            this.spacing = spacing;
            layout.setItemSize(spacing);
            layout.relayout();
        }
    }

    public void setItems(List<ImageData.Image> items) {
        layout.setItems(items);
    }

    public void setAnimated(boolean animated) {
        layout.setAnimated(animated);
    }

    public void setSelected(int selectedIndex, boolean smooth) {
        this.selectedIndex = selectedIndex;
        // Example: spacing 10 gives 30 as the second argument when smooth, and 0 otherwise.
        if (!smooth) {
            layout.scrollToPosition(selectedIndex, 0);
        } else {
            layout.scrollToPosition(selectedIndex, spacing * 3);
        }
    }

    public int getScrollOffset() {
        // Relayout first so the offset reflects the current items, then round the float to whole
        // pixels.
        layout.relayout();
        return Math.round(layout.getScrollOffset());
    }

    public void reset() {
        layout.reset();
    }

    /**
     * Unlike reset, this also relayouts and updates the views.
     */
    public void resetAndRefresh() {
        layout.reset();
        layout.relayout();
        updateViews();
    }

    public void refresh() {
        layout.relayout();
        updateViews();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnSelectedListener {
        void onSelected(String url, ImageData.Image image);
    }

    public OnSelectedListener listener;

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }
}
