/*
 * Defines the operations a push channel must provide. These cover its lifecycle (register with a
 * timeout and callback, then unregister), delivery of pass-through and notification messages to a
 * listener, and notifications built from PushNotificationConfig and PushMessage. Results of
 * register and unregister reach the caller only through the IPushRegister and IPushUnRegister
 * callbacks, since both methods return void.
 */
package com.dorvinia.lzpushbase.interfaces;

import android.content.Context;
import android.content.Intent;

import com.dorvinia.lzpushbase.bean.PushExtraBean;
import com.dorvinia.lzpushbase.bean.PushMessage;

import app.push.config.PushNotificationConfig;

public interface IPushBase {

    /**
     * Takes a Context, an int timeout and a callback; the interface sets no unit or range for
     * timeOut.
     */
    public void register(Context context, int timeOut, IPushRegister iPushRegister);

    /**
     * 反注册
     */
    public void unRegister(Context context, IPushUnRegister iPushUnRegister);

    /**
     * 设置接收透传消息和通知消息的接口
     */
    public void setPushMsgListener(IPushMsgListener iMsgListener);

    /**
     * 返回推送的类型
     */
    public int getPushType();

    /**
     * 是否支持第三方推送  true 支持  false 不支持
     */
    public boolean isSupportPush(Context context);


    public void cancleNotification(Context context);

    /**
     * 获取通知消息数据
     * @param intent 接收的intent
     */
    public PushExtraBean parseIntent(Context context, Intent intent);

    /**
     * 显示第三方推送通知消息
     * @param config    通知配置
     * @param pushMessage 数据对象
     */
    public void showNotification(PushNotificationConfig config, PushMessage pushMessage);

    /**
     * 返回消息渠道
     */
    int getNotifiactionType();

    /**
     * Reports a version string for the channel, given a Context.
     */
    String getVersion(Context context);
}
