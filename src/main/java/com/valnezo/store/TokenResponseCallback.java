/*
 * Turns a token request's raw response into a stored token and a result for the listener.
 * onSuccess casts the result to a String and parses it with TokenParser. On code 0 with data, the
 * token and its expiry are stored before the listener gets a cache entry, and every other outcome
 * goes to listener.onFailure.
 */
package com.valnezo.store;

import com.valnezo.core.data.KeyValueStorage;
import com.valnezo.core.net.api.ResultListener;
import com.valnezo.core.util.AsyncCallback;
import com.valnezo.store.net.SingleResponse;
import com.valnezo.store.net.model.TokenResult;
import com.valnezo.store.net.parser.TokenParser;

public class TokenResponseCallback extends AsyncCallback {

    public final KeyValueStorage tokenStorage;
    public final ResultListener listener;
    public final String appId;
    public final StoreHost store;

    public TokenResponseCallback(StoreHost store, AsyncCallback.ThreadMode2 callbackThread, KeyValueStorage storage, ResultListener listener, String appId) {
        super(callbackThread);
        this.store = store;
        this.tokenStorage = storage;
        this.listener = listener;
        this.appId = appId;
    }

    public void handleTokenResponse(String response) {
        SingleResponse<TokenResult> tokenResponse = new SingleResponse<>(response, new TokenParser());
        int code = tokenResponse.getCode();
        if (code == 0) {
            TokenResult result = tokenResponse.getData();
            if (result != null) {
                // expiresIn is multiplied by 1000, so despite its name this value is in
                // milliseconds; for example, 7200 gives 7,200,000.
                long expiredSec = result.expiresIn * 1000L;
                // Lifetimes of a week or more fall back to one day
                long expiredMs = expiredSec < 604800000L ? expiredSec : 86400000L;
                // One minute is subtracted so the stored expiry falls before the server's. With
                // 7,200,000 the token counts as expired 7,140,000 ms from now.
                long expiredAt = System.currentTimeMillis() + expiredMs - 60 * 1000;
                tokenStorage.put(CollectionCache.CacheKey.TOKEN, result.token);
                tokenStorage.put(CollectionCache.CacheKey.EXPIRE_TIME, expiredAt);
                listener.onResult(new CollectionCache.CacheEntry(appId, result.token, expiredAt));
            } else {
                // A success code with no parsed data is reported as failure code 400.
                listener.onFailure(400, "ACI API response wrong.");
            }
        } else {
            listener.onFailure(code, tokenResponse.getMessage());
        }
    }

    @Override
    public void onFailure(int code, String message) {
        listener.onFailure(code, message);
    }

    @Override
    public void onSuccess(Object result) {
        handleTokenResponse((String) result);
    }
}
