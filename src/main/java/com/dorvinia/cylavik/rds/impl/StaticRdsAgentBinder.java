package com.dorvinia.cylavik.rds.impl;

import android.content.Context;

import com.dorvinia.cylavik.rds.IRdsAgentFactory;
import com.dorvinia.cylavik.rds.RDSAgent;
import com.dorvinia.cylavik.rds.RdsAgent;
import com.dorvinia.cylavik.rds.RdsParam;

/**
 * Binds RdsAgentFactory to RDSAgent: the agent it hands out forwards every call to RDSAgent.
 */
public class StaticRdsAgentBinder {

    public static final String REQUESTED_API_VERSION = "1.0";

    private static final StaticRdsAgentBinder SINGLETON = new StaticRdsAgentBinder();

    private final IRdsAgentFactory rdsAgentFactory = new IRdsAgentFactory() {
        @Override
        public RdsAgent getRdsAgent() {
            return AGENT;
        }
    };

    private static final RdsAgent AGENT = new RdsAgent() {
        @Override
        public void postEvent(String eventId, RdsParamCallback callback) {
            RDSAgent.postEvent(eventId, callback);
        }

        @Override
        public void postEvent(String eventId, RdsParam param) {
            RDSAgent.postEvent(eventId, param);
        }

        @Override
        public void postEvent(Context context, String eventId, String label, int policy) {
            RDSAgent.postEvent(context, eventId, label, policy);
        }

        @Override
        public void setMyip(String ip) {
            RDSAgent.setMyip(ip);
        }

        @Override
        public void setBizId(String bizId) {
            RDSAgent.setBizId(bizId);
        }

        @Override
        public void setUserId(String userId) {
            RDSAgent.setUserId(userId);
        }

        @Override
        public void setTraceId(String traceId) {
            RDSAgent.setTraceId(traceId);
        }
    };

    public static StaticRdsAgentBinder getSingleton() {
        return SINGLETON;
    }

    public IRdsAgentFactory getRdsAgentFactory() {
        return rdsAgentFactory;
    }

    public String getRdsAgentFactoryClassStr() {
        return RDSAgent.class.getName();
    }
}
