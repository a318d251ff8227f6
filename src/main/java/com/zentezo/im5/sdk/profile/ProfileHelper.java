package com.zentezo.im5.sdk.profile;

import com.zentezo.im5.sdk.storage.DataManager;
import com.zentezo.im5.sdk.storage.DbManager;
import com.zentezo.im5.sdk.storage.UserInfoStorage;
import com.zentezo.im5.sdk.storage.bean.SessionState;

/**
 * The signed-in account: app key, user id (the accid), uin and session. Values not set since the
 * last clear() are read from the open account database, so a reused session is known too.
 */
public final class ProfileHelper {

    private static volatile String appKey;
    private static volatile String userId;
    private static volatile long uin;
    private static volatile String session;

    private ProfileHelper() {
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String appKey) {
        ProfileHelper.appKey = appKey;
    }

    /** The logged-in user's id; "" when nobody is logged in. */
    public static String getUserId() {
        String id = userId;
        if ((id == null || id.isEmpty()) && DbManager.isOpen()) {
            id = DataManager.get(UserInfoStorage.class).getAccid();
            userId = id;
        }
        return id == null ? "" : id;
    }

    public static void setUserId(String userId) {
        ProfileHelper.userId = userId;
    }

    public static long getUin() {
        if (uin == 0 && DbManager.isOpen()) {
            uin = DataManager.get(UserInfoStorage.class).getUin();
        }
        return uin;
    }

    public static void setUin(long uin) {
        ProfileHelper.uin = uin;
    }

    public static String getSession() {
        String s = session;
        if ((s == null || s.isEmpty()) && DbManager.isOpen()) {
            SessionState state = DataManager.get(UserInfoStorage.class).loadSession();
            s = state.sid;
            session = s;
        }
        return s;
    }

    public static void setSession(String session) {
        ProfileHelper.session = session;
    }

    /** Forgets the account; the app key stays. */
    public static void clear() {
        userId = null;
        uin = 0;
        session = null;
    }
}
