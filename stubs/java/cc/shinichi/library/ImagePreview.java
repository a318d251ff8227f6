/*
 * Stand-in for the full-screen image preview of the BigImageViewPager library (not served by
 * Maven Central). Only what the chat uses: a shared builder that opens ImagePreviewActivity on a
 * list of images at a start index.
 */
package cc.shinichi.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.view.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class ImagePreview {

    /** How the full image is chosen: NetworkAuto shows the thumbnail while the original loads. */
    public enum LoadStrategy {
        NetworkAuto
    }

    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private int index;
    private List<ImageInfo> imageInfoList = new ArrayList<>();
    private boolean showDownButton = true;
    private LoadStrategy loadStrategy = LoadStrategy.NetworkAuto;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setImageInfoList(List<ImageInfo> imageInfoList) {
        this.imageInfoList = imageInfoList;
        return this;
    }

    public ImagePreview setShowDownButton(boolean showDownButton) {
        this.showDownButton = showDownButton;
        return this;
    }

    public ImagePreview setLoadStrategy(LoadStrategy loadStrategy) {
        this.loadStrategy = loadStrategy;
        return this;
    }

    public int getIndex() {
        return index;
    }

    public List<ImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    public boolean isShowDownButton() {
        return showDownButton;
    }

    public LoadStrategy getLoadStrategy() {
        return loadStrategy;
    }

    /** Opens the preview; an empty list opens nothing. */
    public void start() {
        if (context == null || imageInfoList == null || imageInfoList.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The activity reads the list from this shared builder; the context is not kept.
        context = null;
    }
}
