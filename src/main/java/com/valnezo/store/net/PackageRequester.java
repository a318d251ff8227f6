package com.valnezo.store.net;

import com.valnezo.common.http.request.callback.ThreadCallback;
import com.valnezo.core.data.KeyValueStorage;
import com.ixdetec.bqmmsdk.data.ApiConfig;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends store requests to ApiConfig.apiUrl + path: GET without a body, POST with a JSON body.
 * Query parameters are appended to the URL.
 */
public class PackageRequester {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public final KeyValueStorage storage;

    public PackageRequester(KeyValueStorage storage) {
        this.storage = storage;
    }

    public void send(String path, final StringResponseListener<String> listener) {
        call(path, null, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    if (r.isSuccessful()) {
                        listener.onResponse(r.body().string());
                    } else {
                        listener.onFailure(r.code(), r.message());
                    }
                } catch (IOException e) {
                    // a body that breaks off while read is a failure too
                    onFailure(call, e);
                }
            }
        });
    }

    public void send(String path, Map<String, String> params, byte[] body, final ThreadCallback callback) {
        call(path, params, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.deliverFailure(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    if (r.isSuccessful()) {
                        callback.deliverSuccess(r.body().string());
                    } else {
                        callback.deliverFailure(r.code(), r.message());
                    }
                } catch (IOException e) {
                    // a body that breaks off while read is a failure too
                    onFailure(call, e);
                }
            }
        });
    }

    private void call(String path, Map<String, String> params, byte[] body, Callback callback) {
        HttpUrl url = HttpUrl.parse(ApiConfig.apiUrl + path);
        if (url == null) {
            callback.onFailure(null, new IOException("bad url " + ApiConfig.apiUrl + path));
            return;
        }
        HttpUrl.Builder urlBuilder = url.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(urlBuilder.build());
        if (body != null) {
            request.post(RequestBody.create(body, JSON));
        }
        CLIENT.newCall(request.build()).enqueue(callback);
    }
}
