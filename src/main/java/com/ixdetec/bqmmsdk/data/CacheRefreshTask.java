/*
 * Removes cached GIF data on a background thread. It asks EmojiRepository for GIF records, a call
 * that also deletes those rows from the database. It groups their GUIDs under the two web sticker
 * package names and tells DataManager to update each non-empty group. It then deletes each GIF's
 * cached file and its per-frame PNGs. Any exception ends the pass and is only printed, so rows
 * already removed stay removed even if some files were not deleted.
 */
package com.ixdetec.bqmmsdk.data;

import com.ixdetec.baseframe.utils.FileUtil;
import com.ixdetec.bqmmsdk.bean.WebGifInfo;
import com.ixdetec.bqmmsdk.data2.DataManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CacheRefreshTask implements Runnable {
    public final SdkManager sdkManager;
    public final boolean full;

    public CacheRefreshTask(SdkManager sdkManager, boolean full) {
        this.sdkManager = sdkManager;
        this.full = full;
    }

    @Override
    public void run() {
        try {
            List<WebGifInfo> gifs;
            // With full set, every stored record is taken; otherwise only those beyond the 100
            // that getOldGifInfos keeps.
            if (full) {
                gifs = EmojiRepository.getInstance().getAllGifInfos();
            } else {
                gifs = EmojiRepository.getInstance().getOldGifInfos();
            }
            ArrayList<String> mainPackagePictureUrlGuids = new ArrayList<>();
            ArrayList<String> thumbPackagePictureUrlGuids = new ArrayList<>();
            for (int i = 0; i < gifs.size(); i++) {
                WebGifInfo gif = gifs.get(i);
                // Records from any other package stay out of both updates, but their files are
                // still deleted below.
                if (gif.getPackageGuid().equals("websticker_main_package")) {
                    mainPackagePictureUrlGuids.add(gif.getGifGuid());
                } else if (gif.getPackageGuid().equals("websticker_thumb_package")) {
                    thumbPackagePictureUrlGuids.add(gif.getGifGuid());
                }
            }
            if (mainPackagePictureUrlGuids.size() > 0) {
                DataManager.getInstance().updatePackage("websticker_main_package",
                        mainPackagePictureUrlGuids);
            }
            if (thumbPackagePictureUrlGuids.size() > 0) {
                DataManager.getInstance().updatePackage("websticker_thumb_package",
                        thumbPackagePictureUrlGuids);
            }
            for (int i = 0; i < gifs.size(); i++) {
                WebGifInfo gif = gifs.get(i);
                String subPath = gif.getPackageGuid();
                String webGifName = "IMAGE_" + gif.getGifGuid() + "gif";

                FileUtil.deleteFile(SdkManager.contextOf(sdkManager),
                        "mmemoji_cache" + File.separator + subPath + File.separator + webGifName);
                // There is one PNG per frame, named by GUID plus frame index: GUID "abc" with 3
                // frames gives abc0.png, abc1.png and abc2.png.
                for (int j = 0; j < gif.getGifFrameCount(); j++) {
                    FileUtil.deleteFile(SdkManager.contextOf(sdkManager),
                            "bqmm_gif" + File.separator + subPath + File.separator
                                    + gif.getGifGuid() + j + ".png");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
