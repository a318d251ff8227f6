/*
 * Turns media message send callbacks into posts on the default EventBus, through one shared
 * instance. Attaching a message posts it as a one-element MessageListEvent. Success marks the SDK
 * message SUCCESS and posts it as a MessageEvent. An error is logged at debug level to IM5Kit and
 * the message is posted as a MessageEvent with its status untouched. Progress and cancel are
 * ignored.
 */
package app.chat.message;

import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MediaMessageCallback;
import com.zentezo.im5.sdk.message.MessageStatus;
import com.dorvinia.cylavik.kit.base.bean.ChatMessage;

import app.chat.event.MessageEvent;
import app.chat.event.MessageListEvent;
import app.log.Logger;
import app.log.backend.LogSink;
import app.log.backend.QueuedLogger;
import app.text.AppUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;

public final class ChatMediaCallback implements MediaMessageCallback {
    public static final ChatMediaCallback INSTANCE;

    static {
        ChatMediaCallback callback = new ChatMediaCallback();
        INSTANCE = callback;
    }

    @Override
    public void onAttached(IMessage message) {
        // Wraps the single message in a list so attachment is posted as a MessageListEvent, like
        // an incoming batch; the capacity hint here is 1.
        Iterable messages = CollectionsKt.arrayListOf(new IMessage[]{message});
        ArrayList chatMessages = new ArrayList(CollectionsKt.collectionSizeOrDefault(messages, 10));

        Object item;
        Iterator iterator;
        for(iterator = messages.iterator(); iterator.hasNext(); chatMessages.add(item)) {
            IMessage current = (IMessage)iterator.next();
            item = new ChatMessage(current);
        }

        // The event gets a mutable copy of the wrapped list, not the working list.
        List msgs = (List)CollectionsKt.toMutableList((Collection)chatMessages);
        EventBus.getDefault().post(new MessageListEvent(msgs));
    }

    @Override
    public void onProgress(IMessage message, long current, long total) {
    }

    @Override
    public void onError(IMessage message, int errorType, int errorCode, String errorMsg) {
        String msg = AppUtils2.concatToBuilder("SendMessageCallback onError() errorType = ", errorType, ", errorCode = ", errorCode,
                ", errorMsg = ").append(errorMsg).toString();
        LogSink logSink = Logger.getLogger("IM5Kit");
        Object[] args;
        args = new Object[0];
        ((QueuedLogger) logSink).debug(msg, args);
        // Unlike onSuccess, the status is not changed before wrapping; subscribers get the message
        // as the SDK left it.
        ChatMessage chatMessage = new ChatMessage(message);
        EventBus.getDefault().post(new MessageEvent(chatMessage));
    }

    @Override
    public void onSuccess(IMessage message) {
        // Set before wrapping, so the ChatMessage built from it is created from a message already
        // marked SUCCESS.
        message.setStatus(MessageStatus.SUCCESS);
        ChatMessage chatMessage = new ChatMessage(message);
        EventBus.getDefault().post(new MessageEvent(chatMessage));
    }

    @Override
    public void onCanceled(IMessage message) {
    }
}
