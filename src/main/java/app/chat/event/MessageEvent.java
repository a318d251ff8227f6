/*
 * Event carrying one ChatMessage; ChatMediaCallback posts it after a send succeeds or fails.
 */
package app.chat.event;

import com.dorvinia.cylavik.kit.base.bean.ChatMessage;

public final class MessageEvent {
    public final ChatMessage message;

    public MessageEvent(ChatMessage message) {
        super();
        this.message = message;
    }
}
