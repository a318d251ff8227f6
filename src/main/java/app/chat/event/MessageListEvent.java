/*
 * Event carrying a list of ChatMessage; the constructor replaces the default empty list with the
 * argument as given.
 */
package app.chat.event;

import com.dorvinia.cylavik.kit.base.bean.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public final class MessageListEvent {
    public List<ChatMessage> messages=new ArrayList<ChatMessage>();

    public MessageListEvent(List<ChatMessage> messages) {
        super();
        this.messages = messages;
    }
}
