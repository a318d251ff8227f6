package com.zentezo.im5.sdk.utils;

import com.zentezo.im5.netadapter.base.IM5ServiceProxy;
import com.zentezo.im5.netadapter.remote.OnTaskEnd;
import com.zentezo.im5.sdk.request.SdkRequestBuilder;

/**
 * Sends a request through the network proxy; onTaskEnd is told the end.
 */
public final class TaskUtils {

    private TaskUtils() {
    }

    public static int sendTask(SdkRequestBuilder request, OnTaskEnd onTaskEnd) {
        request.setOnTaskEnd(onTaskEnd);
        return IM5ServiceProxy.instance().send(request);
    }
}
