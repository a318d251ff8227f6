package com.dorvinia.lizhi.sdk.network.http.exception;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * A failed HTTP call reduced to a code and a message for the callbacks.
 */
public class BaseException extends Exception {
    public static final int CODE_UNKNOWN = -1;
    public static final int CODE_NETWORK = -2;
    public static final int CODE_TIMEOUT = -3;
    public static final int CODE_PARSE = -4;

    public final int code;
    public final String message;

    public BaseException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.message = message;
    }

    /**
     * A timeout, any other I/O failure and a body that does not parse get their own codes; any
     * other throwable gets CODE_UNKNOWN. The message is the throwable's own, or its class name.
     */
    public static BaseException from(Throwable e) {
        if (e instanceof BaseException) {
            return (BaseException) e;
        }
        String message = e.getMessage() != null ? e.getMessage() : e.getClass().getName();
        int code;
        if (e instanceof SocketTimeoutException) {
            code = CODE_TIMEOUT;
        } else if (e instanceof IOException) {
            code = CODE_NETWORK;
        } else if (e instanceof JsonParseException) {
            code = CODE_PARSE;
        } else {
            code = CODE_UNKNOWN;
        }
        return new BaseException(code, message, e);
    }
}
