package com.networkbench.agent.impl.interceptor;

import com.networkbench.agent.impl.instrumentation.NBSTransactionState;

import java.io.IOException;

import x.b0_2;
import x.f0;

/**
 * Each hook receives the transaction state for that call, and every hook may throw any exception.
 */
public interface TransactionCallback {
    boolean isEnabled();

    boolean isActive();

    void onRequest(b0_2 request, NBSTransactionState nbsTransactionState) throws Exception;

    void onResponse(f0 response, NBSTransactionState nbsTransactionState) throws Exception;

    void onFailure(NBSTransactionState nbsTransactionState, IOException exception) throws Exception;
}
