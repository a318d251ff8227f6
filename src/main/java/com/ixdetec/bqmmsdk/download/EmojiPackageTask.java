/*
 * Downloads every file of one emoji package into mmemoji_cache/<package guid>. startDownload
 * submits the keyboard icon, then a thumbnail and a main image per emoji, to DownloadExecutor, and
 * sets total to that file count. Each runnable reports to progressHandler, an EmojiPackageHandler.
 * On completion that handler calls downloadEmojis to record the package and per-emoji file paths
 * in EmojiRepository, then sendResult to post the outcome to the manager's handler. The package
 * must already have its emoji list, which is why the manager fetches details first when the list
 * is empty.
 */
package com.ixdetec.bqmmsdk.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixdetec.baseframe.utils.FileUtil;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.data.EmojiRepository;
import com.ixdetec.bqmmsdk.data.SdkManager;
import com.ixdetec.bqmmsdk.data2.CacheFileUtils;
import com.ixdetec.bqmmsdk.download.DownloadExecutor;
import com.ixdetec.bqmmsdk.download.worker.FileDownloadRunnable;
import com.ixdetec.bqmmsdk.download.worker.ImageProcessRunnable;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmojiPackageTask extends DownloadTask implements Serializable {

    public Context context = SdkManager.getInstance().getContext();
    public Handler progressHandler = new EmojiPackageHandler(this, context.getMainLooper());
    public Handler handler;

    private String getCachePath(String emojiId) {
        return "mmemoji_cache" + File.separator + emojiId;
    }

    public void startDownload(Handler handler) {
        this.handler = handler;

        List<Emoji> emojis = getPackage().getEmojis();
        setProgress(0);
        // total is 2n+1. For example, 4 emojis give 1 icon, 4 thumbnails and 4 images, a total of
        // 9, which matches the loop bound.
        setTotal(emojis.size()*2 + 1);
        for (int i = 0; i <  emojis.size()*2 + 1; i++) {
            FileDownloadRunnable runnable = null;

            List<Runnable> listeners = new ArrayList<Runnable>();
            File cache = CacheFileUtils.getCacheDir(SdkManager.getInstance().getContext(), getCachePath(getPackage().getGuid()));
            // i=0 is the icon, 1..n the thumbnail of emoji i-1, and n+1..2n the main image of
            // emoji i-1-n. For example, with n=3, i=1..3 are thumbnails of emojis 0..2 and i=4..6
            // their images.
            if (i == 0) {
                // 下载键盘图标
                String savefilename = "title_keyboard_icon.png";
                String url = getPackage().getChatIcon();
                runnable = new FileDownloadRunnable(progressHandler, url, cache, savefilename);
            } else if (i > 0 && i <= emojis.size()) {

                // 下载缩略图
                String name = emojis.get(i-1).getGuid();
                String savefilename = "THUMB_" + emojis.get(i-1).getGuid() + ".png";
                String url = emojis.get(i-1).getThumbail();
                runnable = new FileDownloadRunnable(progressHandler, url, cache, savefilename);
            } else {
                // 动图
                String name = emojis.get(i - 1 - emojis.size()).getGuid();
                String savefilename = "IMAGE_" + emojis.get(i - 1 - emojis.size()).getGuid() + ".gif";
                String url = emojis.get(i - 1 - emojis.size()).getMainImage();
                runnable = new FileDownloadRunnable(progressHandler, url, cache, savefilename);
                // Only main images get a listener; no path updater is attached, because saveEmojis
                // sets the paths once the whole package has finished.
                listeners.add(new ImageProcessRunnable(emojis.get(i - 1 - emojis.size()).getGuid(), getPackage().getGuid()));

            }
            runnable.setListeners(listeners);
            DownloadExecutor.getInstance().execute(runnable);
        }

    }

    /**
     * handler is assigned only in startDownload, so results can be sent only after the download
     * has started.
     */
    private void sendResult(EmojiPackageTask task, int what) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = task;
        handler.sendMessage(message);
    }

    public static void sendResult(EmojiPackageTask owner, EmojiPackageTask task, int what) {
        owner.sendResult(task, what);
    }

    /**
     * Only delegates to saveEmojis.
     */
    public static void downloadEmojis(EmojiPackage emojiPackage, Context context) {
        saveEmojis(emojiPackage, context);
    }

    /**
     * Saves the package record first, then each emoji with its thumbnail (1) and image (2) paths.
     * The paths are computed by FileUtil from the package and emoji guids alone.
     */
    public static void saveEmojis(EmojiPackage emojiPackage, Context context) {
        EmojiRepository emojiRepository = EmojiRepository.getInstance();
        emojiRepository.savePackage(emojiPackage);

        for (int i = 0; i < emojiPackage.getEmojis().size(); i++) {
            Emoji emoji = emojiPackage.getEmojis().get(i);
            String thumbPath = FileUtil.getEmojiFilePath(context, emojiPackage.getGuid(), emoji.getGuid(), 1);
            String imagePath = FileUtil.getEmojiFilePath(context, emojiPackage.getGuid(), emoji.getGuid(), 2);
            emoji.setPathofThumb(thumbPath);
            emoji.setPathofImage(imagePath);
            emojiRepository.saveEmoji(emoji);
        }
    }
}
