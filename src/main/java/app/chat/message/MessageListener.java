/*
 * Hook for an app-supplied chat message handler: a filter test, callbacks for sent, received and
 * updated messages, and a pass that transforms a list of messages.
 */
package app.chat.message;

import com.dorvinia.cylavik.kit.base.bean.ChatMessage;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface MessageListener {
    boolean canHandle(ChatMessage message);

    void onMessageSent(ChatMessage message);

    void onMessageReceived(ChatMessage message);

    void onMessageUpdated(ChatMessage message, Function1<? super ChatMessage, Unit> callback);

    List<ChatMessage> transformMessages(List<ChatMessage> messages);
}
