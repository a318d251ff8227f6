package com.zentezo.im5.sdk.auth;

/**
 * The SDK's sign-in state as a code: 0 not logged in, 1 logging in, 2 logged in, 3 logged out,
 * 4 login error, 5 logout error, 6 token invalid, 7 session invalid.
 */
public final class AuthManager {

    public static final int UNLOGIN = 0;
    public static final int LOGINING = 1;
    public static final int LOGINED = 2;
    public static final int LOGOUTED = 3;
    public static final int LOGIN_ERROR = 4;
    public static final int LOGOUT_ERROR = 5;
    public static final int TOKEN_INVALID = 6;
    public static final int SESSION_INVALID = 7;

    private static volatile int status = UNLOGIN;
    private static volatile boolean sessionTimeout;

    private AuthManager() {
    }

    public static int getStatus() {
        return status;
    }

    public static boolean isLogined() {
        return status == LOGINED;
    }

    public static void setLogining() {
        status = LOGINING;
    }

    public static void setLogined() {
        status = LOGINED;
        sessionTimeout = false;
    }

    public static void setLogouted() {
        status = LOGOUTED;
    }

    public static void setLoginError() {
        status = LOGIN_ERROR;
    }

    public static void setLogoutError() {
        status = LOGOUT_ERROR;
    }

    public static void setTokenInvalid() {
        status = TOKEN_INVALID;
    }

    public static void setSessionInvalid() {
        status = SESSION_INVALID;
    }

    /** The server no longer accepts the session; it is renewed with an automatic login. */
    public static void markSessionTimeout() {
        sessionTimeout = true;
    }

    public static boolean isSessionTimeout() {
        return sessionTimeout;
    }
}
