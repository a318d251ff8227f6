package com.dorvinia.cylavik.rds.helper;

import android.content.Context;

import com.dorvinia.cylavik.rds.IRdsAgentFactory;
import com.dorvinia.cylavik.rds.RdsAgent;
import com.dorvinia.cylavik.rds.RdsParam;

/**
 * The fallback used while no binding is available: its agent drops every event.
 */
public class NOPRdsAgentFactory implements IRdsAgentFactory {

    public static final RdsAgent NOP_AGENT = new RdsAgent() {
        @Override
        public void postEvent(String eventId, RdsParamCallback callback) {
        }

        @Override
        public void postEvent(String eventId, RdsParam param) {
        }

        @Override
        public void postEvent(Context context, String eventId, String label, int policy) {
        }

        @Override
        public void setMyip(String ip) {
        }

        @Override
        public void setBizId(String bizId) {
        }

        @Override
        public void setUserId(String userId) {
        }

        @Override
        public void setTraceId(String traceId) {
        }
    };

    @Override
    public RdsAgent getRdsAgent() {
        return NOP_AGENT;
    }
}
