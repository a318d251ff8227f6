// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.ixdetec.bqmmsdk.data2;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixdetec.bqmmsdk.asset.AssetUtil;

/** Loads a web image into an ImageView, with an asset or a colour as placeholder. */
public class DownloadManager {
    public final ImageView view;
    public Drawable placeholder;

    private DownloadManager(ImageView view) {
        this.view = view;
    }

    public static DownloadManager with(ImageView view) {
        return new DownloadManager(view);
    }

    public DownloadManager placeholder(String assetName) {
        placeholder = AssetUtil.loadDrawable(assetName + ".png", view.getContext());
        return this;
    }

    public DownloadManager placeholder(String assetName, int color) {
        placeholder(assetName);
        if (placeholder == null) {
            placeholder = new ColorDrawable(color);
        }
        return this;
    }

    public void load(Object url) {
        Glide.with(view).load(url).placeholder(placeholder).into(view);
    }
}
