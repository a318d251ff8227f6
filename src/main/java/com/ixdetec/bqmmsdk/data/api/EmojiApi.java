// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.ixdetec.bqmmsdk.data.api;

import android.content.Context;
import android.util.Log;

import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;
import com.valnezo.core.auth.credentials.AppCredentials;
import com.valnezo.core.data.RequestMessage;

/**
 * Calls of the emoji store server that only report (usage, events). The server is not rebuilt;
 * the reports are logged.
 */
public class EmojiApi {
    public static class Config {
        public AppCredentials credentials;
        public Context context;

        public void setCredentials(AppCredentials credentials) {
            this.credentials = credentials;
        }

        public void init(Context context) {
            this.context = context;
        }
    }

    public static final Config config = new Config();

    public static void clearEmoji(String code) {
        Log.d("EmojiApi", "clear " + code);
    }

    public static void loadEmoji(String code) {
        Log.d("EmojiApi", "load " + code);
    }

    public static void unloadEmoji(String code) {
        Log.d("EmojiApi", "unload " + code);
    }

    public static void reportEvent(String name, BQMMEventParam param) {
        Log.d("EmojiApi", "event " + name);
    }

    public static void fetchEmojiByUrl(String id, RequestMessage message) {
        Log.d("EmojiApi", "event " + id);
    }
}
