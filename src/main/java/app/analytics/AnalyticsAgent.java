/*
 * Collects analytics events and client data and sends them from one background thread named
 * "Agent". Calls made before the agent is ready (initialized false or no handler yet) are stored
 * in the shared PendingQueue. flushPendingTasks replays them when the thread's looper starts, or
 * when it is called again after initialized becomes true. Once the agent is ready, postEventInfo
 * and postClientData post work to the handler. That work builds the payload, posts it over HTTP to
 * the base URL from Persistent.a, and hands failed or deferred payloads to DataSender.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import com.wbtech.ums.common.Persistent;
import com.dorvinia.cylavik.cobub.Cobub;

import app.crash.model.ReportResult;
import app.analytics.sender.DataSender;
import app.support.HttpHelper;
import app.util.DeviceUtils;
import app.util.Logger;
import app.util.StringUtils;

public class AnalyticsAgent {
    /**
     * Set on the Agent thread once its looper is ready and null until then, so any call made
     * earlier is queued instead of posted.
     */
    public static Handler handler;
    /**
     * True from class load until postClientData sends its first payload in the non-initial branch.
     * Nothing in this class sets it back, so that branch sends at most once per process.
     */
    public static boolean firstLaunch;
    public static boolean debugMode;
    /**
     * Checked together with handler before every post, and volatile so a value set on one thread
     * is seen by callers on other threads. If it turns true after the looper has started, queued
     * calls wait until flushPendingTasks is called again.
     */
    public static volatile boolean initialized;
    public static PendingQueue pendingQueue;

    static {
        firstLaunch = true;
        pendingQueue = new PendingQueue();

        // The Handler is built on the new thread once its looper exists, so posted work runs there
        // in posting order. The flush right after replays queued calls only if initialized is
        // already true.
        HandlerThread handlerThread = new HandlerThread("Agent") {

            @Override
            public void onLooperPrepared() {
                AnalyticsAgent.handler = new Handler(getLooper());
                AnalyticsAgent.flushPendingTasks();
            }
        };
        handlerThread.start();

    }

    /**
     * Writes the identifier with a synchronous commit and reads it back, so the return value is
     * what was stored. Any exception yields an empty string.
     */
    public static String storeIdentifier(Context context, String identifierId) {
        String identifier = "";

        try {
            SharedPreferences preferences = context.getSharedPreferences("ums_agent_online_setting", 0);
            preferences.edit().putString("identifier", identifierId).commit();
            identifier = preferences.getString("identifier", "");
        } catch (Exception ignored) {
        }
        return identifier;
    }

    /**
     * Runs only when both initialized is set and handler exists. Replayed tasks re-enter
     * postEventInfo or postClientData, so they now post to the handler.
     */
    public static void flushPendingTasks() {
        if (initialized && handler != null) {
            PendingQueue queue = pendingQueue;
            Logger.debug("UmsMemento notifyInit\uff1a" + queue.pending.size());

            // Only one flush at a time, under the queue's lock; callers that would queue wait for it
            synchronized (queue) {
                // notifying stays true while the loop runs, and queuedUntilInit reads it so that
                // nothing is added to the list during iteration.
                if (queue.notifying.compareAndSet(false, true)) {
                    for (PendingQueue.PendingTask pendingTask : queue.pending) {
                        pendingTask.run();
                    }
                    // Clearing once after the loop, rather than removing each task as it runs,
                    // keeps the iteration valid.
                    queue.pending.clear();
                    queue.notifying.set(false);
                }
            }
        }
    }

    /**
     * Reads the stored report policy, which is 0 when the context or preferences are missing, and
     * sends the event with acc 1. With policy 1 and a network, postEventInfo sends at once. Under
     * any other policy, such as the default 0, the payload goes to DataSender.
     */
    public static void onEvent(Context context, String eid, String label) {
        int policyMode = 0;

        if (context != null) {
            SharedPreferences sharedPref = context.getSharedPreferences("ums_agent_online_setting", 0);
            if (sharedPref != null) {
                policyMode = sharedPref.getInt("ums_local_report_policy", 0);
            }
        }

        postEventInfo(context, eid, label, 1, policyMode);
    }

    /**
     * Queues a call made before the agent is ready, checked again under the queue's lock, since a
     * flush may have finished in between. Returns false once the agent is ready, so the caller
     * posts the call itself.
     */
    private static boolean queuedUntilInit(PendingQueue.PendingTask pendingTask) {
        synchronized (pendingQueue) {
            if (initialized && handler != null) {
                return false;
            }
            // Adds the task only when no flush is iterating the list.
            if (!pendingQueue.notifying.get()) {
                pendingQueue.pending.add(pendingTask);
            }
            Logger.info("UmsAgent is not init!");
            return true;
        }
    }

    public static void postEventInfo(final Context context, final String eventId, final String label, final int acc, final int policyMode) {
        // The first check runs without the lock as a fast path. Only when it reports not ready
        // does queuedUntilInit recheck under the lock, and a false result from it falls through to
        // the post below.
        if ((!initialized || handler == null)
                && queuedUntilInit(new PendingQueue.PendingEvent(context, eventId, label, acc, policyMode))) {
            return;
        }
        // Everything in run happens later on the Agent thread. The caller continues at once to the
        // log line.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Context ctx = context;
                String appId = eventId;

                String activityName = DeviceUtils.getActivityName(ctx);

                String eventLabel = label;

                int accValue = acc;

                int policy = policyMode;
                try {
                    // An acc of 0 is dropped with a debug line. onEvent always passes 1.
                    if (accValue == 0) {
                        String msgInfo = "Illegal value of acc in postEventInfo";
                        Logger.debug("UMSAgent", msgInfo);
                        return;
                    }

                    String info = null;
                    try {
                        info = Cobub.getEventString(ctx, appId, activityName, eventLabel, accValue);
                    } catch (Exception ignored) {
                    }

                    // Errors from Cobub are swallowed, and a null payload means the event is
                    // dropped without being queued.
                    if (info == null) {
                        return;
                    }

                    // Example: policy 1 online sends now and enqueues under the eventInfo tag only
                    // if the result is not a success. Policy 0, or any policy while offline,
                    // always enqueues. An exception during the send is only logged.
                    if (1 == policy && DeviceUtils.isNetworkAvailable(ctx)) {
                        try {
                            String url = Persistent.a(ctx);
                            ReportResult result = HttpHelper.post(url + "/v1/postevent", info);

                            if (!result.success) {
                                DataSender.enqueue(handler, "eventInfo", info, ctx);
                            }

                        } catch (Exception ex) {
                            Logger.errorWithTrace(ex, "fail to post eventContent " + ex.getMessage());
                        }
                    } else {
                        DataSender.enqueue(handler, "eventInfo", info, ctx);
                    }
                } catch (Exception ex) {
                    Logger.errorWithTrace(ex, "Exception occurred in postEventInfo()");
                }
            }
        });

        // Reached only when the call was posted, not when it was queued, so a queued event is
        // logged when it is replayed.
        StringBuilder eventLog = new StringBuilder();
        eventLog.append("Cobub onEvent");
        eventLog.append(" eventId = ");
        eventLog.append(eventId).append(" label = ");
        eventLog.append(label).append(" policyMode = ")
                .append(policyMode).append(" isDebug =")
                .append(debugMode);
        Logger.verbose(eventLog.toString());
    }

    public static String getAgentTag() {
        return "";
    }

    public static void postClientData(final Context context) {
        // Uses the same ready check and queueing as postEventInfo, replayed later as a
        // PendingClientData task.
        if ((!initialized || handler == null) && queuedUntilInit(new PendingQueue.PendingClientData(context))) {
            return;
        }

        handler.post(new Runnable() {
            public void run() {
                boolean isInit;
                try {
                    // isinit in the v2 preferences defaults to true, and a failed read also counts
                    // as true. It chooses between sending getClientDataString's payload and
                    // sending getJSONObject's payload.
                    SharedPreferences preferences = context.getSharedPreferences("ums_agent_online_setting_v2", 0);
                    isInit = preferences.getBoolean("isinit", true);
                } catch (Exception ignored) {
                    isInit = true;
                }

                if (isInit) {
                    // While offline, nothing is sent or queued and isinit stays true, so the next
                    // call tries again.
                    if (DeviceUtils.isNetworkAvailable(context)) {
                        String info = Cobub.getClientDataString(context);
                        if (StringUtils.isNullOrEmpty(info)) {
                            Logger.debug("isInit postClientData info is null");
                            return;
                        }
                        String url = Persistent.a(context);
                        ReportResult result = HttpHelper.post(url + "/v1/postclientdata", info);
                        if (!result.success) {
                            DataSender.enqueue(handler, "clientData", info, context);
                            Logger.debug("Errorinfo is %s", result.message);
                        }

                        // isinit is cleared even when the post failed, because the payload was
                        // then handed to DataSender.
                        Context ctx = context;
                        try {
                            SharedPreferences preferences = ctx.getSharedPreferences("ums_agent_online_setting_v2", 0);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("isinit", false).commit();
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    // Once isinit is false, getJSONObject's payload is sent at most once per
                    // process. An empty payload returns before firstLaunch is cleared, so a later
                    // call retries.
                    if (firstLaunch) {
                        String info = Cobub.getJSONObject(context);
                        if (StringUtils.isNullOrEmpty(info)) {
                            Logger.debug("isFirst postClientData info is null");
                            return;
                        }
                        if (DeviceUtils.isNetworkAvailable(context)) {
                            String url = Persistent.a(context);
                            ReportResult result = HttpHelper.post(url + "/v1/postclientdata", info);
                            if (!result.success) {
                                DataSender.enqueue(handler, "clientData", info, context);
                                Logger.debug("Errorinfo is %s", result.message);
                            }
                        } else {
                            // While offline, the payload is queued rather than dropped, and
                            // firstLaunch is still cleared below.
                            DataSender.enqueue(handler, "clientData", info, context);
                        }
                        firstLaunch = false;
                    }

                }
            }
        });
    }
}
