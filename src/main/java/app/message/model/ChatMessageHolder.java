/*
 * Wraps one chat message in a final field so it travels as one object.
 */
package app.message.model;

import com.dorvinia.cylavik.kit.base.bean.ChatMessage;

public final class ChatMessageHolder {

    public final ChatMessage message;

    public ChatMessageHolder(ChatMessage message) {
        this.message = message;
    }
}
