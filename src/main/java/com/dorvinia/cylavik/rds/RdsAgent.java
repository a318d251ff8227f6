package com.dorvinia.cylavik.rds;

import android.content.Context;

/**
 * The agent handed out by RdsAgentFactory.getRdsAgent().
 */
public interface RdsAgent {

    /**
     * Builds an event's parameters when the event is posted.
     */
    interface RdsParamCallback {
        RdsParam get() throws Exception;
    }

    void postEvent(String eventId, RdsParamCallback callback);

    void postEvent(String eventId, RdsParam param);

    void postEvent(Context context, String eventId, String label, int policy);

    void setMyip(String ip);

    void setBizId(String bizId);

    void setUserId(String userId);

    void setTraceId(String traceId);
}
