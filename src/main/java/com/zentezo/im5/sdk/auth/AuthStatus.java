package com.zentezo.im5.sdk.auth;

/**
 * Sign-in state reported to the observers added with addAuthStatusObserver.
 */
public enum AuthStatus {
    UNLOGIN,
    LOGINING,
    LOGINED,
    LOGIN_ERROR,
    LOGOUTED,
    LOGOUT_ERROR,
    TOKEN_INVALID,
    SESSION_INVALID,
    KICKOUT,
    FROZEN,
    MAINTENANCING
}
