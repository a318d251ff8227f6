package com.dorvinia.lzpushbase.interfaces;

import com.dorvinia.lzpushbase.bean.PushMessage;

/**
 * Receives the messages of a push channel: pass-through messages and notification clicks.
 */
public interface IPushMsgListener {
    /** True filters the message out: no receipt is reported for it. */
    boolean isFilterCallBack(int pushType, PushMessage message);

    /** True hands the messages to this listener instead of showing them as notifications. */
    boolean intercept(int pushType);

    void onMessageReceived(int pushType, PushMessage message);

    void onMessageClick(int pushType, PushMessage message);
}
