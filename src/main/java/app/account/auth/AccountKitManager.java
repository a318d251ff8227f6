package app.account.auth;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;

public class AccountKitManager {
    public CompositeDisposable api;

    /**
     * Both are set by AuthPresenter.start before any account-kit request is made.
     */
    public String appId;
    public String authHost;

    public static AccountKitManager instance;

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
}
