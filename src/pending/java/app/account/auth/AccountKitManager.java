package app.account.auth;

import v.a.k.a_2;

public class AccountKitManager {
    public a_2 api;

    public static AccountKitManager instance;

    public AccountKitManager() {
        this.api = new a_2();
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

}
