package com.igexin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;
import java.util.function.Consumer;

/**
 * Stand-in for the Getui push SDK's manager. The SDK's push server can't be reached from here, so
 * the stand-in plays its part on this device: once initialized with an intent service, it gives
 * the install a client id (one per process) and hands it to that service on the main thread, as
 * the SDK does after registering; transmit hands the service a pass-through message as the push
 * server would send one. Once stopped, nothing arrives. Feedback can't be sent.
 */
public class PushManager {
    public static final PushManager instance = new PushManager();

    public Class<?> serviceClass;
    public Class<?> intentServiceClass;
    public Context context;
    public String clientId;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<?> serviceClass) {
        this.serviceClass = serviceClass;
        this.context = context.getApplicationContext();
    }

    public void registerPushIntentService(Context context, Class<?> intentServiceClass) {
        this.intentServiceClass = intentServiceClass;
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        String cid = clientId;
        deliver(service -> service.onReceiveClientId(this.context, cid));
    }

    /** A pass-through message of the push server's task taskId, delivered to the intent service. */
    public void transmit(String taskId, String messageId, byte[] payload) {
        GTTransmitMessage message = new GTTransmitMessage();
        message.taskId = taskId;
        message.messageId = messageId;
        message.payload = payload;
        deliver(service -> service.onReceiveMessageData(context, message));
    }

    private void deliver(Consumer<GTIntentService> call) {
        Class<?> type = intentServiceClass;
        if (serviceClass == null || type == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                call.accept((GTIntentService) type.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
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
