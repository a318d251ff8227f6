package com.zentezo.im5.sdk.message;

import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.sdk.message.model.IM5MsgContent;
import com.zentezo.im5.sdk.message.model.MessageTag;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Which content class decodes each message type, from the classes' MessageTag. A later
 * registration of the same type replaces the earlier one.
 */
public class MessageTypeRegistry {

    private final ConcurrentHashMap<Integer, Class<? extends IM5MsgContent>> types = new ConcurrentHashMap<>();

    public MessageTypeRegistry register(Class<? extends IM5MsgContent> clazz) {
        MessageTag tag = clazz.getAnnotation(MessageTag.class);
        if (tag == null) {
            Logs.w("im5.MessageTypeRegistry", clazz.getName() + " has no MessageTag, not registered");
            return this;
        }
        types.put(tag.type(), clazz);
        return this;
    }

    public Class<? extends IM5MsgContent> get(int type) {
        return types.get(type);
    }
}
