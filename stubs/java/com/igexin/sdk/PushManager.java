package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push SDK's manager. The SDK's push server can't be reached from here:
 * initializing records the service and intent service classes, and no client id or message ever
 * arrives; feedback can't be sent.
 */
public class PushManager {
    public static final PushManager instance = new PushManager();

    public Class<?> serviceClass;
    public Class<?> intentServiceClass;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<?> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public void registerPushIntentService(Context context, Class<?> intentServiceClass) {
        this.intentServiceClass = intentServiceClass;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }

    public void stopService(Context context) {
        serviceClass = null;
        intentServiceClass = null;
    }

    public String getVersion(Context context) {
        return "none";
    }
}
