// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.meta;

import android.content.Context;

import com.valnezo.core.LoadCallback;
import com.valnezo.sdk.common.StickerMeta;

/** Sticker ad metadata. The ad service is not rebuilt: fetches fail and nothing is stored. */
public class StickerMetaStore {
    public static void fetch(String[] stickerIds, LoadCallback callback) {
        callback.onFailure(-1, "no sticker metadata service");
    }

    public static StickerMeta get(Context context, String stickerId) {
        return null;
    }
}
