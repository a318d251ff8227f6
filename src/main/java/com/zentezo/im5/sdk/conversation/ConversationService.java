package com.zentezo.im5.sdk.conversation;

import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.concurrent.ResultListener;
import com.zentezo.im5.sdk.concurrent.Task;
import com.zentezo.im5.sdk.events.Event;
import com.zentezo.im5.sdk.events.EventType;
import com.zentezo.im5.sdk.eventBus.EventBus;
import com.zentezo.im5.sdk.message.IM5Message;
import com.zentezo.im5.sdk.message.MsgDirection;
import com.zentezo.im5.sdk.message.model.IM5MsgType;
import com.zentezo.im5.sdk.profile.ProfileHelper;
import com.zentezo.im5.sdk.scheduler.SchedulerFactory;
import com.zentezo.im5.sdk.service.IM5ServiceProvider;
import com.zentezo.im5.sdk.storage.DataManager;
import com.zentezo.im5.sdk.storage.DbTableConversation;
import com.zentezo.im5.sdk.task.TaskRunner;
import com.zentezo.im5.sdk.utils.AppUtils;
import com.zentezo.im5.sdk.utils.IM5MsgUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversations of the logged-in account: pages for the list, unread counts, deletion, the app's
 * local extra, and the conversation the user is in (whose new messages are not counted unread).
 * Reads run on the database pool; observers get the result on the main thread.
 */
public class ConversationService {

    private volatile String currentTargetId;

    private static DbTableConversation table() {
        return DataManager.get(DbTableConversation.class);
    }

    private static long convId(String targetId, int type) {
        return IM5ServiceProvider.getService(ConversationCache.class)
                .getConvId(ProfileHelper.getUserId(), targetId, type);
    }

    private static <T> void run(Task<T> task, final IM5Observer<T> observer) {
        TaskRunner.create(task).runOn(SchedulerFactory.createBackgroundScheduler())
                .subscribe(new ResultListener<T>() {
                    @Override
                    public void onResult(final T result) {
                        if (observer != null) {
                            AppUtils.runOnMain(() -> observer.onEvent(result));
                        }
                    }
                });
    }

    private static void postChange(List<IConversation> conversations) {
        if (!conversations.isEmpty()) {
            AppUtils.runOnMain(() -> EventBus.getDefault()
                    .post(new Event(EventType.EVENT_CONVERSATION_CHANGE, conversations)));
        }
    }

    public void getConversationList(final long timestamp, final int count, final IM5ConversationType type,
                                    IM5Observer<List<IConversation>> observer) {
        run(() -> new ArrayList<IConversation>(table().getPage(type.getValue(), timestamp, count)), observer);
    }

    /**
     * Conversations of the given types updated before timestamp (seconds); uuid is not used.
     */
    @Deprecated
    public void getConversations(long uuid, final int timestamp, IM5Observer<List<IConversation>> observer,
                                 final IM5ConversationType... conversationTypes) {
        run(() -> {
            List<IConversation> list = new ArrayList<>();
            for (IM5ConversationType type : conversationTypes) {
                list.addAll(table().getPage(type.getValue(), timestamp * 1000L, Integer.MAX_VALUE));
            }
            return list;
        }, observer);
    }

    /** Every shown conversation, newest first. */
    public void getConversations(IM5Observer<List<IConversation>> observer) {
        run(() -> new ArrayList<IConversation>(table().getAll()), observer);
    }

    public void deleteConversation(final String targetId, IM5Observer<Boolean> observer) {
        run(() -> table().markDeleted(convId(targetId, IM5ConversationType.PRIVATE.getValue())) > 0, observer);
    }

    public void clearAll(IM5Observer<Boolean> observer) {
        run(() -> table().markAllDeleted() >= 0, observer);
    }

    public void clearUnreadStatus(final String targetId, boolean notifyServer, IM5Observer<Boolean> observer) {
        run(() -> {
            long id = convId(targetId, IM5ConversationType.PRIVATE.getValue());
            table().setUnreadCount(id, 0);
            List<IConversation> changed = new ArrayList<>();
            IM5Conversation conversation = table().get(id);
            if (conversation != null && !conversation.isDelete()) {
                changed.add(conversation);
            }
            postChange(changed);
            return true;
        }, observer);
    }

    public void getTotalUnreadCount(IM5Observer<Integer> observer) {
        run(() -> table().getUnreadCount(null), observer);
    }

    public void getUnreadCount(final String[] targetIds, IM5Observer<Integer> observer) {
        run(() -> table().getUnreadCount(targetIds), observer);
    }

    public void setLocalExtra(final IM5ConversationType type, final String targetId, final String localExtra) {
        run(() -> {
            table().setLocalExtra(convId(targetId, type.getValue()), localExtra);
            return true;
        }, null);
    }

    /** From now on messages with targetId count as read; with clear, its unread count is reset. */
    public void enterConversation(String targetId, boolean clear) {
        currentTargetId = targetId;
        clearUnreadStatus(targetId, clear, null);
    }

    public void leaveConversation(String targetId, boolean clear) {
        if (targetId.equals(currentTargetId)) {
            currentTargetId = null;
        }
    }

    /**
     * Makes each stored message the last one of its conversation, counts received ones whose
     * content is counted (MessageTag flag) as unread unless the user is in that conversation, and
     * posts the changed conversations. Runs on the caller's (database) thread.
     */
    public void onMessagesStored(List<IM5Message> messages) {
        List<IConversation> changed = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        for (IM5Message message : messages) {
            long id = IM5ServiceProvider.getService(ConversationCache.class)
                    .getConvId(message.getFromId(), message.getTargetId(), message.getConversationType().getValue());
            String peer = message.getMessageDirection() == MsgDirection.SEND ? message.getTargetId() : message.getFromId();
            boolean counted = (IM5MsgUtils.getMsgFlag(message.getContent()) & IM5MsgType.FLAG_COUNT) != 0;
            boolean unread = counted && message.getMessageDirection() == MsgDirection.RECEIVE
                    && !peer.equals(currentTargetId);
            table().onNewMessage(id, message, unread ? 1 : 0);
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        for (Long id : ids) {
            IM5Conversation conversation = table().get(id);
            if (conversation != null) {
                changed.add(conversation);
            }
        }
        postChange(changed);
    }
}
