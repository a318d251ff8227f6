/*
 * Receives batches of incoming SDK messages and fans them out in two ways. First, each message is
 * wrapped and passed to the listener registered on IM5KitClient, if one is set at that moment.
 * Then the whole batch is wrapped again and posted as one MessageListEvent on the default
 * EventBus. Errors from the observer are ignored, and one shared instance is created statically.
 */
package app.chat.observer;

import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.message.IMessage;
import com.dorvinia.cylavik.kit.base.IM5KitClient;
import com.dorvinia.cylavik.kit.base.bean.ChatMessage;

import app.chat.event.MessageListEvent;
import app.chat.message.MessageListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;

/**
 * 收到消息
 */
public final class IncomingMessageObserver implements IM5Observer<List<IMessage>> {
    public static final IncomingMessageObserver INSTANCE;

    @Override
    public void onEvent(List<IMessage> messages) {
        Iterator iterator = messages.iterator();

        while (iterator.hasNext()) {
            IMessage message = (IMessage) iterator.next();
            // The listener is looked up per message, so a listener set or cleared during a batch
            // takes effect from the next message.
            MessageListener msgListener = IM5KitClient.instance.getOnMessageListener();
            if (msgListener != null) {
                // The listener gets its own ChatMessage wrapper, separate from the ones posted in
                // the event.
                ChatMessage msg = new ChatMessage(message);
                msgListener.onMessageReceived(msg);
            }
        }
        // Posting happens after every listener call returns, and also when no listener is set,
        // with messages kept in order.
        dispatchMessages(messages);

    }

    /**
     * Can also be called directly, which skips the listener and only posts; an empty list still
     * posts an event with an empty list.
     */
    public final void dispatchMessages(List<? extends IMessage> messages) {
        Iterable messageIterable = messages;
        Collection chatMessages = new ArrayList(CollectionsKt.collectionSizeOrDefault(messageIterable, 10));

        for (Iterator iterator = messageIterable.iterator(); iterator.hasNext(); ) {
            IMessage message = (IMessage) iterator.next();
            chatMessages.add(new ChatMessage(message));
        }

        List messageList = (List) CollectionsKt.toMutableList(chatMessages);
        EventBus.getDefault().post(new MessageListEvent(messageList));
    }

    @Override
    public void onError(int errorType, int errorCode, String errorMsg) {
    }

    static {
        IncomingMessageObserver observer = new IncomingMessageObserver();
        INSTANCE = observer;
    }
}
