package com.ixdetec.bqmmsdk.download.worker;

import android.content.Context;

import com.ixdetec.baseframe.utils.FileUtil;
import com.ixdetec.bqmmsdk.bean.Emoji;

/**
 * After an emoji file has downloaded, points the emoji at it: type 1 the thumbnail, type 2 the
 * full image.
 */
public class EmojiPathUpdater implements Runnable {

    public final Context context;
    public final Emoji emoji;
    public final int type;

    public EmojiPathUpdater(Context context, Emoji emoji, int type) {
        this.context = context;
        this.emoji = emoji;
        this.type = type;
    }

    @Override
    public void run() {
        String path = FileUtil.getEmojiFilePath(context, emoji.getPackageId(), emoji.getGuid(), type);
        if (type == 1) {
            emoji.setPathofThumb(path);
        } else {
            emoji.setPathofImage(path);
        }
    }
}
