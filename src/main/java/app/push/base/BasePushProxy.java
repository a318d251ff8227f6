/*
 * Base for push-vendor proxies that keeps the registration, unregistration and message listeners
 * in static fields, shared by every subclass instance, so vendor code can report back through the
 * static callBack methods. register arms a main-looper timeout. Whichever comes first decides the
 * outcome: sRunnable reports failure, or callBackRegisterListener cancels the timeout and forwards
 * the vendor result. sendNotification builds and posts the system notification under id 0, adding
 * a big-image layout after an asynchronous image load. isBigImageUrl records that case and is read
 * by getNotifiactionType and cancleNotification.
 */
package app.push.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.dorvinia.cylavik.library.glide.listener.ImageLoadingListener;
import com.dorvinia.lzpushbase.R;
import com.dorvinia.lzpushbase.bean.PushBean;
import com.dorvinia.lzpushbase.bean.PushExtraBean;
import com.dorvinia.lzpushbase.bean.PushMessage;
import com.dorvinia.lzpushbase.interfaces.IPushBase;
import com.dorvinia.lzpushbase.interfaces.IPushMsgListener;
import com.dorvinia.lzpushbase.interfaces.IPushRegister;
import com.dorvinia.lzpushbase.interfaces.IPushUnRegister;

import app.image.glide.ImageLoaderProvider;
import app.download.CoroutineUtils;
import app.push.config.PushNotificationConfig;
import app.text.AppUtils2;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class BasePushProxy implements IPushBase {

    public static final String TAG = "PushBaseProxy";
    /**
     * Replaced on every register call and bound to the main looper, so the timeout runnable runs
     * on the main thread.
     */
    public static TimeoutHandler mHandler;
    /**
     * Held weakly, so once the caller's listener is collected, both timeout and vendor results are
     * silently dropped.
     */
    public static WeakReference<IPushRegister> pushRegisterWeakReference;
    public static int timeOut;//设置超时时间
    public static int pushType = -1;
    /**
     * Set by sRunnable; while true, callBackRegisterListener drops late vendor results. register
     * resets it only when a positive timeout is armed.
     */
    public static boolean isTimeOut;
    /**
     * True after a big-image layout was attached to the last notification; cleared by
     * cancleNotification or by a send without an image URL.
     */
    public static boolean isBigImageUrl;
    /**
     * Strong reference, assigned in register's finally block, so it is stored even if arming the
     * timeout throws.
     */
    public static IPushRegister pushRegister;
    public static IPushUnRegister pushUnRegister;
    public static IPushMsgListener pushMsgListener;
    public static PushNotificationConfig pushNotificationConfig;
    //超时策略Runnable
    public static final Runnable sRunnable = new Runnable() {
        public void run() {
            isTimeOut = true;
            if (pushRegisterWeakReference != null && pushRegisterWeakReference.get() != null) {
                pushRegisterWeakReference.get().onRegisterListener(false, new PushBean(null, "time out(超时)", pushType));
            }
        }
    };

    @Override
    public abstract int getPushType();

    @Override
    public abstract boolean isSupportPush(Context context);

    @Override
    public void register(Context context, int timeOut, IPushRegister pushRegister) {
        try {
            if (mHandler != null) {
                mHandler.removeCallbacks(sRunnable);
            }
            if (pushRegisterWeakReference != null) {
                pushRegisterWeakReference.clear();
                pushRegisterWeakReference = null;
                CoroutineUtils.logInfo(TAG, "pushRegisterWeakReference.clear");
            }
            pushRegisterWeakReference = new WeakReference<>(pushRegister);
            mHandler = new TimeoutHandler(Looper.getMainLooper());
            pushType = getPushType();
            BasePushProxy.timeOut = timeOut;
            if (timeOut > 0) {
                isTimeOut = false;
                mHandler.postDelayed(sRunnable, timeOut);
            }
        } catch (Exception e) {
            CoroutineUtils.logException(e);
        } finally {
            BasePushProxy.pushRegister = pushRegister;
        }
    }

    @Override
    public void unRegister(Context context, IPushUnRegister pushUnRegister) {
        BasePushProxy.pushUnRegister = pushUnRegister;
    }

    @Override
    public void setPushMsgListener(IPushMsgListener pushMsgListener) {
        BasePushProxy.pushMsgListener = pushMsgListener;
    }

    @Override
    public void showNotification(PushNotificationConfig pushNotificationConfig, PushMessage message) {
        BasePushProxy.pushNotificationConfig = pushNotificationConfig;
    }

    @Override
    public int getNotifiactionType() {
        return isBigImageUrl ? 1 : 0;
    }

    @Override
    public abstract String getVersion(Context context);

    @Override
    public abstract PushExtraBean parseIntent(Context context, Intent intent);

    @Override
    public void cancleNotification(Context context) {
        try {
            if (getPushType() == 35 && getNotifiactionType() == 1) {
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(0);
                isBigImageUrl = false;
                CoroutineUtils.logInfo(TAG, "cancleNotification");
            }

        } catch (Exception e) {
            CoroutineUtils.logException(TAG, e);
        }
    }

    /**
     * 拦截器
     */
    public static boolean intercept(int pushType) {
        if (pushMsgListener != null) {
            return pushMsgListener.intercept(pushType);
        }
        return false;
    }

    /**
     * 服务之间通知
     *
     * @return true 拦截成功 false 拦截失败
     */
    public static boolean callBackMessageReceived(int pushType, PushMessage pushMessage) {
        if (pushMsgListener != null) {
            boolean intercept = intercept(pushType);
            if (intercept) {
                pushMsgListener.onMessageReceived(pushType, pushMessage);
                return true;
            }
        }
        return false;
    }

    /**
     * Forwards clicks unconditionally when a listener is set; no intercept check applies here.
     */
    public static void callBackMessageClick(int pushType, PushMessage pushMessage) {
        if (pushMsgListener != null) {
            pushMsgListener.onMessageClick(pushType, pushMessage);
        }
    }

    /**
     * 初始化消息推送回调
     */
    public static void callBackRegisterListener(boolean bool, PushBean bean) {
        if (mHandler != null) {
            mHandler.removeCallbacks(sRunnable);
        }
        if (pushRegisterWeakReference != null && pushRegisterWeakReference.get() != null) {
            if (!isTimeOut) {
                pushRegisterWeakReference.get().onRegisterListener(bool, bean);
            } else {
                CoroutineUtils.logWarn("callBackRegisterListener timeout");
            }
        }
    }

    /**
     * 解除绑定消息回调
     */
    public static void callBackUnRegisterListener(boolean bool, String error) {
        // No-op when unRegister has not stored a listener.
        if (pushUnRegister != null) {
            pushUnRegister.onUnRegisterListener(bool, error);
        }
    }

    /**
     * 通知栏显示
     * 适应大图 如果网络图片加载失败，则使用默认通知栏
     */
    public static void sendNotification(Context context, String clickAction, String title, String content, String imagUrl, Map<String, String> params) {
        if (TextUtils.isEmpty(clickAction) || TextUtils.isEmpty(title)
                || TextUtils.isEmpty(content)) {
            CoroutineUtils.logError(TAG, AppUtils2.builderOfFiveStrings("sendNotification error clickAction=", clickAction, ",title=", title, ",content=").append(content).toString());
            return;
        }
        if (context == null) {
            CoroutineUtils.logError(TAG, "sendNotification error context == null");
            return;
        }
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(context.getPackageName(), clickAction);
        intent.setComponent(componentName);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle mBundle = new Bundle();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            mBundle.putString(entry.getKey(), entry.getValue());
        }
        // An empty params map adds no extras to the intent.
        if (mBundle.size() > 0) {
            intent.putExtras(mBundle);
        }

        // Defaults apply when no config was stored through showNotification.
        int icon = R.drawable.push_notify_lizhi;
        int lightOn = 3000;//亮灯时长
        int lightOff = 3000;//熄灭时长
        if(pushNotificationConfig != null){
            // A positive iconRes is used as the small icon resource. lightOnTime and
            // lightOffTime are the light on/off times in ms. A non-positive value falls
            // back to 3000, e.g. 0 and 500 give 3000 on and 500 off.
            icon = pushNotificationConfig.iconRes > 0 ? pushNotificationConfig.iconRes:icon;
            lightOn = pushNotificationConfig.lightOnTime;
            lightOff = pushNotificationConfig.lightOffTime;
        }
        if(lightOn <= 0){
            lightOn = 3000;
        }
        if(lightOff <= 0){
            lightOff = 3000;
        }
        // Copied into a final local so the anonymous image listener can capture it.
        final int iconRes = icon;

        final NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, whose extras each call
        // overwrites. FLAG_IMMUTABLE is added on API 23 and above.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT
                        | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));

        final Notification.Builder builder = new Notification.Builder(context)
                .setAutoCancel(true)//用户点击就自动消失
                .setContentTitle(title)//设置标题
                .setContentText(content)//设置内容
                .setLights(Color.RED, lightOn, lightOff)
                .setContentIntent(pendingIntent)//内容跳转
                .setSmallIcon(iconRes)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));// 获得系统声音
        // 8.0版本适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26+, a notification posted without a channel is not shown, so the channel is
            // created before any notify; the id comes from resources.
            String id = context.getString(R.string.default_notification_channel_id);
            String name = context.getString(R.string.char_sequence_name);
            builder.setChannelId(id);
            NotificationChannel notificationChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setBypassDnd(true);
            notificationChannel.canBypassDnd();
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            notificationChannel.shouldShowLights();
            notificationChannel.enableLights(true);
            notificationChannel.canShowBadge();
            notificationChannel.enableVibration(true);
            notificationChannel.getAudioAttributes();
            notificationChannel.getGroup();
            notificationManager.createNotificationChannel(notificationChannel);
        }
        CoroutineUtils.logInfo(TAG, "imagUrl=" + imagUrl);

        // With an image URL, notify runs inside the load callbacks, so the notification appears
        // only after the load succeeds or fails.
        if (!TextUtils.isEmpty(imagUrl)) {
            ImageLoaderProvider.getInstance().loader.loadImageWithDefaults(imagUrl, new ImageLoadingListener() {
                @Override
                public void onResourceReady(String uri, View view, Bitmap bitmap) {
                    // A null bitmap skips the custom layout but still posts the plain notification
                    // below.
                    if (bitmap != null) {
                        try {
                            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.push_big_noti_layout);
                            contentView.setTextViewText(R.id.push_big_notification_title, title);
                            contentView.setTextViewText(R.id.push_big_notification_title_center, content);
                            contentView.setImageViewResource(R.id.push_big_notification_icon, iconRes);
                            contentView.setImageViewBitmap(R.id.push_big_bigview_defaultView, bitmap);
                            contentView.setOnClickPendingIntent(R.id.push_big_default_Content, pendingIntent);
                            // On API 24+ the layout becomes the expanded view and the standard
                            // collapsed view stays; below 24 it replaces the content view.
                            if (Build.VERSION.SDK_INT >= 24) {
                                builder.setCustomBigContentView(contentView);
                            } else {
                                builder.setContent(contentView);
                            }
                            isBigImageUrl = true;
                        } catch (Exception e) {
                            CoroutineUtils.logException(TAG, e);
                        }
                    }
                    // Id 0 means each new notification replaces the previous one.
                    notificationManager.notify(0, builder.build());
                }

                @Override
                public void onException(String uri, View arg1, Exception arg2) {
                    CoroutineUtils.logError(TAG, AppUtils2.newBuilderWith("文本图片加载失败 imagUrl=").append(imagUrl).append("，使用默认通知栏").toString());
                    CoroutineUtils.logException(TAG, arg2);
                    notificationManager.notify(0, builder.build());
                }
            });
        } else {
            // Without an image, the flag is cleared so cancleNotification does not act on a plain
            // notification.
            isBigImageUrl = false;
            notificationManager.notify(0, builder.build());
        }
    }


    /**
     * Plain Handler bound to the given looper, used only to post and remove sRunnable.
     */
    public static class TimeoutHandler extends Handler {
        public TimeoutHandler(Looper looper) {
            super(looper);
        }
    }
}
