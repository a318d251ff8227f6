/*
 * An OkHttp interceptor that, when network monitoring is enabled, takes the NBSTransactionState
 * carried as the request's tag, calls setTraces on it, and attaches it to the socket
 * implementation behind the chain's connection. The socket implementation is read from Socket's
 * private impl field by reflection. Every error in that tracking path is caught and logged.
 * Afterwards the original request is passed on unchanged, so tracking never alters what is sent.
 */
package com.networkbench.agent.impl.interceptor;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.logging.AgentLogManager;
import com.networkbench.agent.impl.socket.NativeMediaPlayer;
import com.networkbench.agent.impl.util.AgentConfiguration;
import com.networkbench.agent.impl.util.ReflectionUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.SocketImpl;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

public class NetworkInterceptor implements Interceptor {
    public static final AgentLog LOG = AgentLogManager.getAgentLog();

    public NetworkInterceptor() {
        Log.d("NetProbe", "OkHttpInstrumentation3 - wrapping Instructor");
    }

    private NBSTransactionState getTransactionState(Request httpRequest) {
        if (httpRequest == null) {
            return null;
        } else {
            // Only a tag() value that is an NBSTransactionState is used. Anything else yields null,
            // and the request passes untracked.
            return httpRequest.tag() != null && httpRequest.tag() instanceof NBSTransactionState ? (NBSTransactionState)httpRequest.tag() : null;
        }
    }

    // Reads the socket's private impl field to reach the instrumented implementation.
    private NativeMediaPlayer getSocketImpl(Socket socket) {
        if (socket == null) {
            return null;
        } else {
            try {
                // If this runtime's Socket has no impl field, getDeclaredField throws
                // NoSuchFieldException, which the catch below turns into a null result.
                Field field = Socket.class.getDeclaredField("impl");
                SocketImpl socketImpl = (SocketImpl)ReflectionUtils.getFieldValue(field, socket);
                if (socketImpl != null && socketImpl instanceof NativeMediaPlayer) {
                    LOG.debug("socketImpl is NBSSocketImplTransInterface");
                    return (NativeMediaPlayer)socketImpl;
                }

                // Logs the class actually found, which shows why a connection was not tracked.
                LOG.debug("socketImpl is " + (socketImpl == null ? "null" : socketImpl.getClass().getName()));
            } catch (Throwable throwable) {
                LOG.error("getSocketImpl error: " + throwable);
            }

            return null;
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        try {
            // With monitoring off, no tag lookup or reflection happens and the call goes straight
            // to proceed.
            if (AgentConfiguration.getInstance().isNetworkMonitorEnabled()) {
                LOG.debug("enter intercept");
                NBSTransactionState transactionState = this.getTransactionState(chain.request());
                if (transactionState != null) {
                    LOG.debug("transactionState != null");
                    transactionState.setTraces();
                    // Hands the transaction state to the socket impl reached through chain.connection(),
                    // only when that impl is a NativeMediaPlayer.
                    NativeMediaPlayer socketImpl = this.getSocketImpl(chain.connection().socket());
                    if (socketImpl != null) {
                        socketImpl.setTransactionState(transactionState);
                        LOG.debug("set transactionState successed in :" + socketImpl.getClass().getName() + ", transactionState:" + transactionState);
                    }
                }
            }
        } catch (Throwable throwable) {
            LOG.debug("error NBSOkHttp3NetworkInterceptor_ intercept:" + throwable);
        }

        // proceed sits outside the try, so real network IOExceptions reach the caller instead of
        // being swallowed by the catch above.
        return chain.proceed(chain.request());
    }
}
