package app.account.auth;

import app.account.auth.callback.CodeCallback;
import app.account.auth.flow.SendCodeCallback;
import app.account.auth.flow.SendCodeTask;
import app.net.http.HttpRequest;

import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AccountKitManager {
    public CompositeDisposable api;

    /**
     * Both are set by AuthPresenter.start before any account-kit request is made.
     */
    public String appId;
    public String authHost;

    public static volatile AccountKitManager instance;

    public AccountKitManager() {
        this.api = new CompositeDisposable();
    }

    /**
     * Double-checked locking: the outer check skips the lock once set, and the inner check stops
     * two threads both constructing.
     */
    public static AccountKitManager getInstance() {
        if (instance == null) {
            synchronized (AccountKitManager.class) {
                if (instance == null) {
                    instance = new AccountKitManager();
                }
            }
        }
        return instance;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAuthHost(String authHost) {
        this.authHost = authHost;
    }

    /**
     * Headers for account-kit requests: they name the app the request is made for.
     */
    public Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("appId", appId);
        return headers;
    }

    /**
     * Asks the account-kit server to send a verification code to phone ("86-" and the number);
     * SendCodeTask reads the answer and callback gets the phone back on code 0.
     */
    public void sendCode(String phone, CodeCallback callback) {
        HttpRequest.Builder requestBuilder = new HttpRequest.Builder();
        requestBuilder.url = authHost + "api/account/sendIdentityCode";
        requestBuilder.contentType = "application/json;charset=UTF-8";
        requestBuilder.headers = buildHeaders();
        requestBuilder.method = "POST";
        requestBuilder.body(new Gson().toJson(Collections.singletonMap("phone", phone)).getBytes(StandardCharsets.UTF_8));
        api.add(requestBuilder.build().execute(new SendCodeCallback(new SendCodeTask(), callback, phone)));
    }
}
