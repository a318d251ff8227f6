package com.zentezo.im5.sdk.events;

/**
 * Events the SDK posts on its EventBus; IM5Core.handleEvent acts on them. The args each carries
 * are listed beside it.
 */
public enum EventType {
    /** IMessage, errType, errCode, errMsg */
    EVENT_SEND_MSG_RESULT,
    /** progress, total, IMessage */
    EVENT_SEND_MEDIA_PROGRESS,
    /** IMessage */
    EVENT_SEND_MSG_ATTACH,
    EVENT_NETWORK_LOST,
    EVENT_NETWORK_AVAILABLE,
    /** List of IMessage */
    EVENT_HAS_NEW_MSG,
    EVENT_SESSION_TIMEOUT,
    /** IConversation or a List of IConversation */
    EVENT_CONVERSATION_CHANGE,
    EVENT_BUILTIN_APPDNS_SUCCESS,
    /** long link JSON, short link JSON, backup ips JSON */
    EVENT_GET_APPDNS_SUCCESS,
    /** AuthResult */
    EVENT_LOGIN_STATUS,
    EVENT_AUTO_LOGIN_STATUS,
    /** Boolean */
    EVENT_IS_FOREGROUND,
    EVENT_START_TIMER,
    /** IMessage */
    EVENT_RECALL_MSG
}
