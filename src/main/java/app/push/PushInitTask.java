/*
 * Startup task that sets up push delivery. It builds a push configuration that points both the FCM
 * and token services at the push host, then stores it on the shared push manager. On Android O and
 * later it creates the default notification channel. After that it initializes storage and init
 * state, starts vendor channel registration with a callback and attaches the message listener,
 * including a fallback wrapper when a push base exists. Finally it registers the app event
 * handler. Failures in channel creation are logged and do not stop the steps that follow.
 */
package app.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.velmero.push.R;
import com.dorvinia.lzpushbase.interfaces.IPushBase;
import com.dorvinia.lzpushsdk.bean.PushConfig;

import app.event.EventBusUtils;
import app.download.CoroutineUtils;
import app.push.config.PushNotificationConfig;
import app.push.device.DeviceVendor;
import app.push.report.FcmFallbackListener;
import app.push.report.PushSdkManager;
import app.push.report2.PushInitState;
import app.push.storage.SharedPrefsStore;
import app.server.ServerHosts;
import com.alibaba.android.alpha.Task;
import app.util.AppContext;

public class PushInitTask extends Task {
    public PushInitTask() {
        // The name passed to the base task identifies this step among the startup tasks.
        super("PushInit");
    }

    @Override

    public int processModel() {
        return 1;
    }

    @Override
    public void run() {
        PushNotificationConfig notificationConfig = new PushNotificationConfig();
        notificationConfig.channelId = "lz_channel_default";
        notificationConfig.iconRes = R.mipmap.ic_launcher;
        PushConfig.Builder builder = (new PushConfig.Builder()).setPushAppId("<PUSH_APP_ID>");
        ServerHosts serverConfig = ServerHosts.instance;
        builder = builder.setFcmService(ServerHosts.pushHost);
        serverConfig = ServerHosts.instance;
        // Both the FCM and token services use the same push host read from the server hosts.
        PushConfig config = builder.setTokenService(ServerHosts.pushHost).setRegisterTimeOut(0).setNotificationConfig(notificationConfig).build();

        PushSdkManager manager = PushSdkManager.getInstance();
        Context context = AppContext.context;
        // The config is stored on the manager before anything else, because later steps read it
        // back from there.
        manager.pushConfig = config;
        if (config != null) {
            try {
                if (config.getNotificationConfig() != null) {
                    String channelId = config.getNotificationConfig().channelId;
                    String channelName = config.getNotificationConfig().channelName;
                    // NotificationChannel exists only from API 26, so older devices skip channel
                    // creation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // An empty channel id skips creation entirely, since a channel cannot be
                        // registered without one.
                        if (!TextUtils.isEmpty(channelId)) {
                            String resolvedName;
                            synchronized (CoroutineUtils.class) {
                                try {
                                    // 通过 PackageManager 拿到 ApplicationInfo 就能获取到应用的名字
                                    PackageManager packageManager =
                                        context.getPackageManager();
                                    PackageInfo packageInfo =
                                        packageManager.getPackageInfo(context.getPackageName(), 0);
                                    ApplicationInfo applicationInfo =
                                        packageInfo.applicationInfo;
                                    // If the app label is a literal rather than a resource,
                                    // labelRes is 0 and getString throws; the catch then leaves
                                    // the name null.
                                    int labelRes = applicationInfo.labelRes;
                                    resolvedName = context.getResources()
                                               .getString(labelRes);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    resolvedName = null;
                                }
                            }

                            // An explicit channel name from the config overrides the app label
                            // resolved above.
                            if (!TextUtils.isEmpty(channelName)) {
                                resolvedName = channelName;
                            }

                            StringBuilder message = new StringBuilder();
                            message.append("Create Notif channelName=");
                            message.append(resolvedName);
                            message.append(",channelDefault=");
                            message.append(channelId);
                            CoroutineUtils.logInfo("PushSdkManager", message.toString());
                            // Importance 3 is NotificationManager.IMPORTANCE_DEFAULT, which lets
                            // notifications make sound without showing as heads-up popups.
                            NotificationChannel channel = new NotificationChannel(channelId, resolvedName, 3);
                            channel.setDescription(resolvedName);
                            Object service = context.getSystemService(NotificationManager.class);
                            ((NotificationManager) service).createNotificationChannel(channel);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while building the channel is only logged, so the rest of the push
                // setup still runs.
                CoroutineUtils.logException("PushSdkManager", e);
            }
        }

        SharedPrefsStore.getInstance().init(context);
        manager.context = context;
        // The manager caches whether the user currently allows notifications for the app, read
        // once at init.
        manager.notificationEnabled = CoroutineUtils.isNotificationEnabled(context);
        // The config is re-read from the manager, so the app id comes from whatever the manager
        // holds at this point.
        config = manager.pushConfig;
        if (config != null) {
            PushInitState.instance.pushAppId = config.getPushAppId();
        }

        PushInitState.instance.retryCount = -1;
        int[] vendorIds = new int[]{35, 30};
        manager = PushSdkManager.getInstance();
        // Registration results for the vendor channels are delivered to the register callback.
        manager.initChannels(DeviceVendor.getVendorCode(), vendorIds, new PushRegisterCallback(this));
        manager = PushSdkManager.getInstance();
        PushMessageListener messageListener = new PushMessageListener(this);
        manager.pushMsgListener = messageListener;
        // The fallback listener is attached only when the manager holds a push base; otherwise
        // only the plain listener stored on the manager is set.
        IPushBase pushBase = manager.pushBase;
        if (pushBase != null) {
            FcmFallbackListener fallbackListener = new FcmFallbackListener(manager, messageListener);
            pushBase.setPushMsgListener(fallbackListener);
        }

        // The event handler is registered last, so activity and auth events trigger token
        // refreshes only after the channels and listeners are set up.
        EventBusUtils.register(new AppEventHandler());
    }
}
