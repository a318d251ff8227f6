package com.zentezo.im5.sdk.auth;

/**
 * A sign-in state change with the error that caused it (errCode 0 when none).
 */
public class AuthResult {

    private final AuthStatus authStatus;
    private final int errType;
    private final int errCode;
    private final String errMsg;

    public AuthResult(AuthStatus authStatus, int errType, int errCode, String errMsg) {
        this.authStatus = authStatus;
        this.errType = errType;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public static AuthResult obtain(AuthStatus authStatus, int errType, int errCode, String errMsg) {
        return new AuthResult(authStatus, errType, errCode, errMsg);
    }

    public AuthStatus getAuthStatus() {
        return authStatus;
    }

    public int getErrType() {
        return errType;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    @Override
    public String toString() {
        return "AuthResult{" + authStatus + ", errType=" + errType + ", errCode=" + errCode + ", errMsg=" + errMsg + "}";
    }
}
