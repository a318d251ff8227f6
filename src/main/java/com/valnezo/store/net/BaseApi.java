package com.valnezo.store.net;

import android.util.Log;

import com.valnezo.common.http.Parser;
import com.valnezo.common.http.request.callback.ThreadCallback;

/**
 * Base of the store's REST clients. Requests go through the shared requester.
 */
public class BaseApi {

    private static PackageRequester requester;

    public static synchronized PackageRequester getRequester() {
        if (requester == null) {
            requester = new PackageRequester(null);
        }
        return requester;
    }

    public void request(String path, ThreadCallback callback) {
        getRequester().send(path, null, null, callback);
    }

    public void request(String path, byte[] body, ThreadCallback callback) {
        getRequester().send(path, null, body, callback);
    }

    public <T> SingleResponse<T> parse(String body, Parser<T> parser) {
        return new SingleResponse<>(body, parser);
    }

    public static void reportError(ApiResponse response) {
        Log.w("ValnezoStore", "store api error " + response.getCode() + " " + response.getMessage());
    }
}
