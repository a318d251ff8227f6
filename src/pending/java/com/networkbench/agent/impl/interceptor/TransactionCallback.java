/*
 * A contract for callbacks tied to one NBSTransactionState: two boolean checks, isEnabled and
 * isActive, plus hooks for the request, the response, or an IOException failure, each of which may
 * throw.
 */
package com.networkbench.agent.impl.interceptor;

import com.networkbench.agent.impl.instrumentation.NBSTransactionState;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface TransactionCallback {
    boolean isEnabled();

    boolean isActive();

    void onRequest(Request request, NBSTransactionState nbsTransactionState) throws Exception;

    void onResponse(Response response, NBSTransactionState nbsTransactionState) throws Exception;

    void onFailure(NBSTransactionState nbsTransactionState, IOException exception) throws Exception;
}
