/*
 * Pulls batches of messages from the server and keeps the per-user sync position (cookie, range
 * start, watershed, ignored ranges) in CookieStore. startSync moves onto a scheduler and skips the
 * call while a sync is in flight. doSync then sends one request built from the stored position.
 * The reply's messages go to MessageService, and its result code decides what is stored and
 * whether another batch is armed through a delayed Trigger or a timer event is posted instead. The
 * triggers map and the syncing flag are shared across these steps, and onClose cancels every
 * pending trigger.
 */
package com.zentezo.im5.sdk.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.netadapter.base.IM5ChanneType;
import com.zentezo.im5.netadapter.remote.AbstractTaskWrapper;
import com.zentezo.im5.netadapter.remote.OnTaskEnd;
import com.zentezo.im5.netadapter.utils.Trigger;
import com.zentezo.im5.netadapter.utils.TriggerExecutor;
import com.zentezo.im5.proto.Common;
import com.zentezo.im5.proto.Message;
import com.zentezo.im5.proto.MessageReqResp;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.zentezo.im5.sdk.base.HostConfig;
import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.conversation.ConversationService;
import com.zentezo.im5.sdk.conversation.IConversation;
import com.zentezo.im5.sdk.core.Header;
import com.zentezo.im5.sdk.storage.CookieStore;
import com.zentezo.im5.sdk.storage.DataManager;
import com.zentezo.im5.sdk.storage.MessageStorage;
import com.zentezo.im5.sdk.eventBus.EventBus;
import com.zentezo.im5.sdk.events.Event;
import com.zentezo.im5.sdk.events.EventType;
import com.zentezo.im5.sdk.profile.ProfileHelper;
import com.zentezo.im5.sdk.request.SdkRequestBuilder;
import com.zentezo.im5.sdk.service.BaseService;
import com.zentezo.im5.sdk.service.IM5ServiceProvider;
import com.zentezo.im5.sdk.task.ExecuteTask;
import com.zentezo.im5.sdk.task.TaskRunner;
import com.zentezo.im5.sdk.scheduler.SchedulerFactory;
import com.zentezo.im5.sdk.utils.TaskUtils;
import com.zentezo.im5.sdk.utils.Utils;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Pulls new messages from the server in batches and stores the sync state.
 */
public class SyncService extends BaseService {
    /**
     * Log tag shared by every log call in this class.
     */
    public static String TAG = "im5.IM5SyncService";
    /**
     * Pending delayed jobs keyed by name, with "sync" holding the next-batch trigger; at most one
     * trigger per key is kept because each key is cancelled before it is replaced.
     */
    public ConcurrentHashMap<String, Trigger> triggers = new ConcurrentHashMap();
    /**
     * True from the start of doSync until its callback's end runs; volatile so that the check in
     * startSync sees a write made from whichever thread ran the callback.
     */
    public volatile boolean syncing = false;
    /**
     * Batch size, matching the count of 20 set on the request in buildRequest.
     */
    public final int batchCount = 20;

    public SyncService() {
    }

    /**
     * Arms the next batch using the server's NextTask delay and replaces any "sync" trigger still
     * pending. A delay of 0 becomes 500, so a reply of 0 still spaces out requests, while a reply
     * of 3000 is used as is. When the trigger fires, it removes itself from the map and then calls
     * startSync(true), which still passes through the syncing check.
     */
    private void scheduleNextTask(MessageReqResp.ResponseGetMsgs.Builder builder) {
        Common.NextTask nextTask = builder.getNextTask();
        int delay = nextTask.getDelay() == 0 ? 500 : nextTask.getDelay();
        Logs.i(TAG, "syncMsg() doNextTask delay=" + delay);
        removeTrigger("sync");
        Trigger trigger = new Trigger(new TriggerExecutor() {
            public boolean execute() {
                removeTrigger("sync");
                startSync(true);
                return false;
            }
        }, delay);
        triggers.put("sync", trigger);
    }

    /**
     * Cancels and forgets the trigger under key; an absent key does nothing.
     */
    private void removeTrigger(String key) {
        Trigger trigger = triggers.get(key);
        if (trigger != null) {
            trigger.cancel();
            triggers.remove(key);
            Logs.i(TAG, "removeTrigger");
        }

    }

    /**
     * Marks the sync as running, then sends one get-messages request. The flag is cleared at the
     * end of the callback on every path, so a new sync can start only after this one has ended.
     */
    private void doSync(boolean needForce) {
        syncing = true;
        Logs.i(TAG, new StringBuilder("xxxx doSync()\uff0c thread=").append(Thread.currentThread().getName()).toString());

        TaskUtils.sendTask(buildRequest(), new OnTaskEnd() {

            // Turns the raw response into a status code: the result's rcode, or -1 when no builder
            // arrived.
            public int buf2resp(MessageLite.Builder respBuilder) {
                if (respBuilder == null) {
                    return -1;
                }
                MessageReqResp.ResponseGetMsgs response = ((MessageReqResp.ResponseGetMsgs.Builder) respBuilder).build();
                Common.Result result = response.getRet();
                return result != null ? result.getRcode() : -1;
            }

            public void end(int status, int errType, int errCode, String desc, AbstractTaskWrapper wrapper) {
                Logs.i(TAG, "syncMsg() end errType = " + errType + " errCode=" + errCode);
                // Only a call with errCode 0 and a response is processed; anything else just
                // restarts the timer.
                if (errCode == 0 && wrapper != null && wrapper.getResp() != null) {
                    MessageReqResp.ResponseGetMsgs.Builder response = (MessageReqResp.ResponseGetMsgs.Builder) wrapper.getResp();
                    MessageService messageService = IM5ServiceProvider.getService(MessageService.class);
                    // Messages in the reply are handed over before the rcode is checked, so they
                    // are processed even when the rcode is 2 or another nonzero value.
                    messageService.handleMessages(response.getMsgsList());
                    int rcode = response.getRet().getRcode();
                    Logs.i(TAG, new StringBuilder("syncMsg() response rCode = ").append(response.getRet().getRcode()).toString());
                    if (rcode != 0) {
                        // An rcode of 2 resets the stored position: watershed, range start and
                        // cookie are saved together. When the reply carries an ignore count, the
                        // ignored ranges are also saved as JSON with their timestamp.
                        if (rcode == 2) {
                            Message.MsgsIgnoreInfo ignoreInfo = response.getIgnoreInfo();
                            if (response.hasIgnoreInfo() && ignoreInfo.hasCount()) {
                                String rangeJson = Utils.toJson(ignoreInfo.getRangesList());
                                DataManager.get(CookieStore.class).updateWithIgnoreInfo(ProfileHelper.getUserId(), response.getWatershed(), response.getRangeStart(), new String(response.getCookie().toByteArray()), rangeJson, ignoreInfo.getTimestamp());
                                Logs.i(TAG, new StringBuilder("response.getWatershed()=").append(response.getWatershed()).append(" response.getRangeStart()=").append(response.getRangeStart()).append(" response.getCookie()=").append(new String(response.getCookie().toByteArray())).append(" rangeJson=").append(rangeJson).append(" ignoreInfo.getTimestamp()=").append(ignoreInfo.getTimestamp()).toString());
                            } else {
                                DataManager.get(CookieStore.class).updateWithWatershed(ProfileHelper.getUserId(), response.getWatershed(), response.getRangeStart(), new String(response.getCookie().toByteArray()));
                                Logs.i(TAG, new StringBuilder("response.getWatershed()=").append(response.getWatershed()).append(" response.getRangeStart()=").append(response.getRangeStart()).append(" response.getCookie()=").append(new String(response.getCookie().toByteArray())).toString());
                            }

                            // After such a reset, the conversation list is reloaded and broadcast,
                            // and then the timer is restarted.
                            listenConversations();
                            EventBus.getDefault().post(new Event(EventType.EVENT_START_TIMER));
                        } else {
                            // Any other nonzero rcode stores nothing and only restarts the timer.
                            EventBus.getDefault().post(new Event(EventType.EVENT_START_TIMER));
                        }
                    } else {
                        Logs.i(TAG, new StringBuilder("response.getRangeStart() = ").append(response.getRangeStart()).append(" response.getCookie()=").append(new String(response.getCookie().toByteArray())).append(" hasNextTask=").append(response.hasNextTask()).toString());
                        // An rcode of 0 advances the stored range start and cookie, so the next
                        // request continues from this batch's position.
                        DataManager.get(CookieStore.class).updateRangeStart(ProfileHelper.getUserId(), response.getRangeStart(), new String(response.getCookie().toByteArray()));
                        // Another batch is chained only when this one brought messages and the
                        // server asked for a next task. Otherwise the run ends and the timer
                        // restarts.
                        if (response.getMsgsCount() > 0 && response.hasNextTask()) {
                            scheduleNextTask(response);
                        } else {
                            Logs.i(TAG, "syncMsg() no nextTask");
                            EventBus.getDefault().post(new Event(EventType.EVENT_START_TIMER));
                        }
                    }
                } else {
                    Logs.i(TAG, "syncMsg() response is null");
                    EventBus.getDefault().post(new Event(EventType.EVENT_START_TIMER));
                }

                // Cleared only after the position has been stored, so a request built after this
                // point reads the updated cookie and range start.
                syncing = false;
            }

        });
    }

    /**
     * Loads conversations through ConversationService and posts them as a conversation-change
     * event; errors are ignored.
     */
    private void listenConversations() {
        IM5ServiceProvider.getService(ConversationService.class).getConversations(new IM5Observer<List<IConversation>>() {
            public void onEvent(List<IConversation> conversations) {
                removeTrigger("getConversations");
                Event event = new Event(EventType.EVENT_CONVERSATION_CHANGE, conversations);
                EventBus.getDefault().post(event);
            }

            public void onError(int status, int errCode, String s) {
            }
        });
    }

    /**
     * Builds the short-link request (op 67, timeout 60000, app key and host from HostConfig). It
     * carries the header, the saved cookie, a batch count of 20 and the seq range from getRange.
     */
    private SdkRequestBuilder buildRequest() {
        SdkRequestBuilder builder = new SdkRequestBuilder<>(MessageReqResp.RequestGetMsgs.newBuilder(), MessageReqResp.ResponseGetMsgs.newBuilder());
        ((MessageReqResp.RequestGetMsgs.Builder) builder.setOp(67).setAppKey(HostConfig.appKey).setChannelType(IM5ChanneType.SHORT_LINK).setTimeout(60000).setHost(HostConfig.getHost(), HostConfig.appKey).getReqBuilder()).setHead(Header.getHead()).setCookie(getCookie()).setCount(20).setRange(getRange());
        return builder;
    }

    /**
     * Reads the stored cookie for the current user. A null or empty value becomes "", so the
     * request always carries a cookie field, possibly an empty one.
     */
    private ByteString getCookie() {
        String cookie = DataManager.get(CookieStore.class).getCookie(ProfileHelper.getUserId());
        if (!TextUtils.isEmpty(cookie)) {
            Logs.i(TAG, "getCookie() cookie=" + cookie);
        } else {
            cookie = "";
            Logs.i(TAG, "getCookie() cookie=null");
        }

        return ByteString.copyFromUtf8(cookie);
    }

    /**
     * The seqs that MessageStorage returns for the saved range start are folded into ranges by
     * RangeProvider. They are sent together with that start and the stored watershed.
     */
    private Message.MsgSeqRange.Builder getRange() {
        long start = DataManager.get(CookieStore.class).getRangeStart(ProfileHelper.getUserId());
        List<Long> pendingSeqs = DataManager.get(MessageStorage.class).getSeqs(start);
        List<Common.Range> ranges = IM5ServiceProvider.getService(RangeProvider.class).toRanges(pendingSeqs);
        Message.MsgSeqRange.Builder msgSeqRangeBuilder = Message.MsgSeqRange.newBuilder();
        msgSeqRangeBuilder.addAllRanges(ranges);
        msgSeqRangeBuilder.setStart(DataManager.get(CookieStore.class).getRangeStart(ProfileHelper.getUserId()));
        msgSeqRangeBuilder.setWatershed(DataManager.get(CookieStore.class).getWatershed(ProfileHelper.getUserId()));
        Logs.i(TAG, new StringBuilder("getRange() msgSeqRange=").append((new Gson()).toJson(msgSeqRangeBuilder)).toString());
        return msgSeqRangeBuilder;
    }

    /**
     * Queues the sync on a single-thread scheduler. A call made while syncing is true is dropped,
     * not queued, and the task always returns true.
     */
    public void startSync(final boolean force) {
        TaskRunner.create(new ExecuteTask<Boolean>() {
            public Boolean execute() {
                Logs.d(TAG, new StringBuilder("syncMsg() isDoing=").append(syncing).toString());
                if (!syncing) {
                    doSync(force);
                }

                return true;
            }
        }).runOn(SchedulerFactory.createSingleThreadScheduler()).execute();
    }

    @Override
    public void onClose() {
        super.onClose();
        if (triggers != null) {
            // Cancels every pending trigger before clearing the map, so no delayed startSync fires
            // after close.
            Iterator it = ((AbstractMap) triggers).keySet().iterator();

            while (it.hasNext()) {
                String key = (String) it.next();
                triggers.get(key).cancel();
            }


            triggers.clear();
        }
    }

    /**
     * Starts a sync at once with force false, subject to the same in-flight check as startSync.
     */
    public void syncNow() {
        startSync(false);
    }
}
