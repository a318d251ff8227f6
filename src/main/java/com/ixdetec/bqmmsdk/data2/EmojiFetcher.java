package com.ixdetec.bqmmsdk.data2;

import android.text.TextUtils;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.data.EmojiListListener;
import com.ixdetec.bqmmsdk.data.EmojiListener;
import com.ixdetec.bqmmsdk.data.EmojiRepository;
import com.ixdetec.bqmmsdk.download.DownloadManager;
import com.ixdetec.bqmmsdk.download.EmojiBatchTask;
import com.valnezo.store.api.EmojiInfoApi;
import com.valnezo.store.net.ListCallback;
import com.valnezo.store.net.model.EmojiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the emojis for message codes: those of downloaded packages from the local store, the
 * others from the store server, whose files are then downloaded. The listener gets all of them
 * together.
 */
public class EmojiFetcher {

    public static void fetch(List<String> codes, final EmojiListListener listener) {
        final List<Emoji> found = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String code : codes) {
            List<Emoji> local = EmojiRepository.getInstance().findEmojisByCode(code);
            if (local != null && !local.isEmpty()) {
                found.add(local.get(0));
            } else {
                missing.add(code);
            }
        }
        if (missing.isEmpty()) {
            listener.onSuccess(found);
            return;
        }
        final String key = TextUtils.join(",", missing);
        new EmojiInfoApi().fetchEmojisByCodes(missing, new ListCallback<List<EmojiItem>>() {
            @Override
            public void onSuccess(List<EmojiItem> items, long requestId) {
                List<Emoji> emojis = StoreBeanConverter.toEmojis(items);
                if (emojis == null || emojis.isEmpty()) {
                    listener.onSuccess(found);
                    return;
                }
                EmojiBatchTask task = new EmojiBatchTask();
                task.setKey(key);
                task.setEmojis(emojis);
                DownloadManager.getInstance().startEmojiBatch(task, new EmojiListener() {
                    @Override
                    public void onSuccess(List<Emoji> downloaded) {
                        found.addAll(downloaded);
                        listener.onSuccess(found);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        listener.onFailure(error);
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {
                listener.onFailure(new Exception("emoji fetch failed: " + code + " " + message));
            }
        });
    }
}
