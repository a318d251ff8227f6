/*
 * Central coordinator of the IM5 SDK: init wires the network proxy to this class's push receiver
 * and service callback, opens the common database, loads DNS data and registers message types.
 * login opens a per-account database on a background task, then either reuses a stored, unexpired
 * session or hands off to AuthService. Every auth outcome passes through handleAuthResult, which
 * updates AuthManager, connects or tears down, then tells the auth observers. Events from EventBus
 * arrive in handleEvent and fan out to the observer lists. Sync is driven by a polling TimerBomb
 * and by delayed Triggers that new-message pushes schedule; init must run before login, which
 * refuses while AppUtils.context is null.
 */
package com.zentezo.im5.sdk.core;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zentezo.im5.fileduallane.FileTransferClient;
import com.zentezo.im5.fileduallane.base.Configure;
import com.zentezo.im5.fileduallane.bean.HeadInfo;
import com.google.gson.Gson;
import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.netadapter.base.IM5ChanneType;
import com.zentezo.im5.netadapter.base.IM5ServiceProxy;
import com.zentezo.im5.netadapter.base.ServerEnv;
import com.zentezo.im5.netadapter.remote.ConnectProfile;
import com.zentezo.im5.netadapter.remote.IdentifyData;
import com.zentezo.im5.netadapter.remote.PushMessage;
import com.zentezo.im5.netadapter.remote.PushMessageHandler;
import com.zentezo.im5.netadapter.remote.ServiceCallback;
import com.zentezo.im5.netadapter.utils.Trigger;
import com.zentezo.im5.netadapter.utils.TriggerExecutor;
import com.zentezo.im5.proto.AuthReqResp;
import com.zentezo.im5.proto.Common;
import com.zentezo.im5.proto.MessageReqResp;
import com.google.protobuf.InvalidProtocolBufferException;
import com.zentezo.im5.sdk.auth.AuthCallback;
import com.zentezo.im5.sdk.auth.AuthManager;
import com.zentezo.im5.sdk.auth.AuthResult;
import com.zentezo.im5.sdk.auth.AuthService;
import com.zentezo.im5.sdk.auth.AuthStatus;
import com.zentezo.im5.sdk.auth.login.IM5LoginInfo;
import com.zentezo.im5.sdk.base.HostConfig;
import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.base.TimerBomb;
import com.zentezo.im5.sdk.base.TimerBombExecutor;
import com.zentezo.im5.sdk.conversation.ConversationCache;
import com.zentezo.im5.sdk.conversation.ConversationService;
import com.zentezo.im5.sdk.conversation.IConversation;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.dns.DnsService;
import com.zentezo.im5.sdk.dns.bean.LinkInfo;
import com.zentezo.im5.sdk.events.Event;
import com.zentezo.im5.sdk.eventBus.EventBus;
import com.zentezo.im5.sdk.eventBus.IM5Subscribe;
import com.zentezo.im5.sdk.eventBus.ThreadType;
import com.zentezo.im5.sdk.identify.IdentifyService;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MediaMessageCallback;
import com.zentezo.im5.sdk.message.MessageCallback;
import com.zentezo.im5.sdk.message.MessageHistoryService;
import com.zentezo.im5.sdk.message.MessageService;
import com.zentezo.im5.sdk.message.MessageTypeRegistry;
import com.zentezo.im5.sdk.message.MsgDeletedCallback;
import com.zentezo.im5.sdk.message.SyncService;
import com.zentezo.im5.sdk.message.model.IM5ClearUnread;
import com.zentezo.im5.sdk.message.model.IM5DeleteConversation;
import com.zentezo.im5.sdk.message.model.IM5ImageMessage;
import com.zentezo.im5.sdk.message.model.IM5RecallMessage;
import com.zentezo.im5.sdk.message.model.IM5TextMessage;
import com.zentezo.im5.sdk.message.model.IM5UnknownMessage;
import com.zentezo.im5.sdk.message.model.IM5VoiceMessage;
import com.zentezo.im5.sdk.profile.ProfileHelper;
import com.zentezo.im5.sdk.profile.ProfileService;
import com.zentezo.im5.sdk.push.PushHandlerService;
import com.zentezo.im5.sdk.report.ReportService;
import com.zentezo.im5.sdk.service.IM5ServiceProvider;
import com.zentezo.im5.sdk.storage.DbTable;
import com.zentezo.im5.sdk.storage.CookieStore;
import com.zentezo.im5.sdk.storage.DataManager;
import com.zentezo.im5.sdk.storage.DbManager;
import com.zentezo.im5.sdk.storage.DbTableConversation;
import com.zentezo.im5.sdk.storage.MessageStorage;
import com.zentezo.im5.sdk.storage.UserInfoStorage;
import com.zentezo.im5.sdk.storage.db.AppDnsStorage;
import com.zentezo.im5.sdk.storage.db.CommonDbHelper;
import com.zentezo.im5.sdk.storage.bean.SessionState;
import com.zentezo.im5.sdk.concurrent.ResultListener;
import com.zentezo.im5.sdk.concurrent.Task;
import com.zentezo.im5.sdk.task.TaskRunner;
import com.zentezo.im5.sdk.scheduler.SchedulerFactory;
import com.zentezo.im5.sdk.utils.AppUtils;
import com.zentezo.im5.sdk.utils.IdUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with EventBus on construction, so each instance receives the events handled in
 * handleEvent for as long as it exists.
 */
public class IM5Core {

    public final String TAG = "im5.IM5Core";
    /**
     * Each entry gets every AuthResult after handleAuthResult has already updated AuthManager;
     * adds are not deduplicated, so registering twice means two callbacks.
     */
    public List<IM5Observer<AuthResult>> authResultObserver = new ArrayList<>();
    /**
     * Keyed by forwardType; a later put for the same key replaces the earlier observer.
     */
    public Map<String, IM5Observer<ArrayList<IMessage>>> pushMsgObserverMap = new HashMap<>();
    /**
     * Notified from handleEvent of send results, upload progress (MediaMessageCallback entries
     * only) and attachment; addSendMsgObserver keeps entries unique by equals.
     */
    public List<MessageCallback> sendMsgCallback = new ArrayList<>();
    /**
     * Receives each non-empty message list carried by EVENT_HAS_NEW_MSG.
     */
    public List<IM5Observer<List<IMessage>>> pushMsgObserverList = new ArrayList<>();
    /**
     * Told true every time a new-message notify push parses; being copy-on-write, the loop in
     * handleNewMsgNotify iterates a snapshot while observers are added or removed.
     */
    public CopyOnWriteArrayList<IM5Observer<Boolean>> notifyObservers = new CopyOnWriteArrayList<>();
    /**
     * Receives conversation changes from notifyConvChange, as a list even when a single
     * conversation changed.
     */
    public List<IM5Observer<List<IConversation>>> convObserverList = new ArrayList<>();
    /**
     * Each listener gets the first argument of every EVENT_RECALL_MSG.
     */
    public List<IM5Observer<IMessage>> recallMsgListeners = new ArrayList<>();
    /**
     * Pending delayed sync triggers keyed by name; the only key used here is "resetTimer", so at
     * most one is pending at a time.
     */
    public ConcurrentHashMap<String, Trigger> triggerPool = new ConcurrentHashMap<>();

    /**
     * Single observer, replaced by setOnNetworkChangeObserver; gets false on network loss and true
     * once the network is back.
     */
    public IM5Observer<Boolean> networkChangeObserver;
    /**
     * Non-null exactly while a polling timer is scheduled: startTimer only creates one when this
     * is null and cancelTimer sets it back to null.
     */
    public TimerBomb timerBomb;
    /**
     * Last result of IdentifyService.handleIdentifyResp; release resets it to 0.
     */
    public int identifyStatus = 0;
    /**
     * Starts true; only setForeground changes it, and its value picks the polling period in
     * startTimer.
     */
    public boolean isForeground = true;


    public IM5Core() {
        EventBus.getDefault().register(this);
    }

    /**
     * The app key goes to ProfileHelper first because getDBPath and initFileUpload later read it
     * from there. The push receiver and service callback are set on the proxy before any
     * connection is made. initHostAndPort runs after initAppDNS so it reads the link info
     * DnsService holds once initialized.
     */
    public void init(Context context, IM5Configure configure) {
        Logs.i(TAG, "im5 sdk init(), appKey=" + configure.getAppKey()
                + ", serverEnv=" + configure.getServerEnv());
        ProfileHelper.setAppKey(configure.getAppKey());
        Logs.init(context);
        IM5ServiceProxy.instance().init(context, "", configure);

        IM5ServiceProxy.instance().setOnPushMessageListener(new PushMessageReceiver());
        IM5ServiceProxy.instance().setServiceCallback(serviceCallBackImpl);
        IM5ServiceProxy.instance().setAppKey(configure.getAppKey());
        // The version string is the fixed prefix followed by ClientInfo.clientVersion.
        IM5ServiceProxy.instance().setSDKVersion("IM5SDK-Android-1.3.0-" + ClientInfo.clientVersion);
        initCommDB();
        initAppDNS(configure);
        initHostAndPort();
        registerMsgType();
    }

    public void setLocalExtra(long msgId, String localExtra) {
        // Null or empty text is rejected with a warning and nothing is stored.
        if(TextUtils.isEmpty(localExtra)) {
            Logs.w(TAG, "updateLocalExtra Failed, localExtra is null");
            return ;
        }
        IM5ServiceProvider.getService(MessageService.class)
                .setLocalExtra(msgId, localExtra);
    }

    /**
     * Only push-message observers are dropped; send callbacks, auth, conversation and notify
     * observers stay registered.
     */
    public void clearMessageObserver() {
        pushMsgObserverList.clear();
        pushMsgObserverMap.clear();
    }

    /**
     * Clears every list except sendMsgCallback and recallMsgListeners, and detaches the network
     * observer.
     */
    public void removeAllObserver() {
        pushMsgObserverList.clear();
        pushMsgObserverMap.clear();

        authResultObserver.clear();
        notifyObservers.clear();
        convObserverList.clear();
        networkChangeObserver = null;
    }

    public void clearMsgUnreadStatus(String conversationId, IM5Observer<Boolean> observer) {
        // Delegates with the second flag fixed to false.
        IM5ServiceProvider.getService(ConversationService.class)
                .clearUnreadStatus(conversationId, false, observer);
    }

    @Deprecated
    public void getConversations(long uuid, int timestamp, IM5Observer<List<IConversation>> observer, IM5ConversationType... conversationTypes) {
        IM5ServiceProvider.getService(ConversationService.class)
                .getConversations(uuid, timestamp, observer, conversationTypes);
    }

    public void deleteConversation(String conversationId, IM5Observer<Boolean> observer) {
        IM5ServiceProvider.getService(ConversationService.class)
                .deleteConversation(conversationId, observer);
    }

    public void getTotalUnreadCount(IM5Observer<Integer> observer) {
        IM5ServiceProvider.getService(ConversationService.class)
                .getTotalUnreadCount(observer);
    }

    public void getUnreadCount(String[] ids, IM5Observer<Integer> observer) {
        IM5ServiceProvider.getService(ConversationService.class)
                .getUnreadCount(ids, observer);
    }

    public void clearConversation(IM5Observer<Boolean> observer) {
        IM5ServiceProvider.getService(ConversationService.class)
                .clearAll(observer);
    }

    /**
     * Login runs in two phases: a background task reports LOGINING, opens the account's database
     * and checks for a reusable session, then the result is handled on a pool thread.
     */
    public void login(final IM5LoginInfo loginInfo, final AuthCallback callback) {
        Logs.i(TAG, "im5core login()" + " accid=" + loginInfo.getAccid());

        // Without an application context no database can be opened, so the attempt ends here.
        if (AppUtils.context == null) {
            // UNLOGIN has no case of its own in handleAuthResult, so it falls to the default
            // branch: AuthManager is set to login error, the timer is cancelled and auth observers
            // get this result with codes 3 and -9000.
            handleAuthResult(AuthResult.obtain(AuthStatus.UNLOGIN, 3, -9000, ""));
            if (callback != null) {
                callback.onFail(3, -9000, "context is null");
            }
            Logs.w(TAG, "context is null,can not login , maybe not initialized yet");
            return;
        }
        TaskRunner.create(new Task<Boolean>() {
            @Override
            public Boolean call() {
                // Reporting LOGINING first cancels any polling timer before the database may be
                // swapped in initDB.
                handleAuthResult(AuthResult.obtain(AuthStatus.LOGINING, 4, 0, ""));
                initDB(loginInfo);
                // isNotNeedLogin reads the session from the database initDB just opened, so these
                // two calls must stay in this order.
                return isNotNeedLogin(loginInfo);
            }
        }).runOn(SchedulerFactory.createBackgroundScheduler())
                .callbackOn(SchedulerFactory.createPoolScheduler())
                .subscribe(new ResultListener<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        // A reusable session goes straight to LOGINED, which connects and syncs;
                        // otherwise AuthService performs the network login and is left to answer
                        // the callback.
                        if (result) {
                            handleAuthResult(AuthResult.obtain(AuthStatus.LOGINED, 4, 0, ""));
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            IM5ServiceProvider.getService(AuthService.class)
                                    .login(loginInfo, callback);
                        }
                    }
                });

    }

    /**
     * Polls only when no timer exists and the user is logged in; the period is 30000 ms in the
     * foreground and 120000 ms (2 * 60 * 1000) in the background, and each firing calls
     * syncMessage.
     */
    public void startTimer() {
        if (timerBomb == null && AuthManager.isLogined()) {
            int time = 2 * 60 * 1000;
            if (isForeground()) {
                time = 30 * 1000;
            }

            Logs.i(TAG, "startTimer() time=" + time);
            timerBomb = new TimerBomb(new TimerBombExecutor() {
                @Override
                public void execute() {
                    syncMessage();
                }
            }, time);
        } else {
            Logs.w(TAG, "timerBomb is not null or unLogin, can not start Timer");
        }
    }

    /**
     * Safe to call repeatedly: it does nothing when no timer is set.
     */
    public void cancelTimer() {
        if (timerBomb != null) {
            Logs.i(TAG, "cancelTimer()");
            timerBomb.cancel();
            timerBomb = null;
        }
    }

    /**
     * When AuthManager does not report logged in, no task runs and the callback is never invoked.
     */
    public void logout(final AuthCallback callback) {
        Logs.d(TAG, "im5core logout()");
        if (AuthManager.isLogined()) {
            TaskRunner.create(new Task<Boolean>() {
                @Override
                public Boolean call() {
                    // Runs on a single-thread scheduler; the timer is cancelled after
                    // AuthService.logout has been called.
                    IM5ServiceProvider.getService(AuthService.class).logout(callback);
                    cancelTimer();
                    return true;
                }
            }).runOn(SchedulerFactory.createSingleThreadScheduler()).execute();
        }
    }

    public void disConnect() {
        IM5ServiceProxy.instance().disConnect();
    }

    public void removeMessageCallback(MessageCallback messageCallback) {
        sendMsgCallback.remove(messageCallback);
    }

    public void removeMessageObserver(String observerName) {
        pushMsgObserverMap.remove(observerName);
    }

    public void addSendMsgObserver(MessageCallback messageCallback) {
        // Duplicates are judged by equals, so the same callback registered twice is notified once.
        if (!sendMsgCallback.contains(messageCallback)) {
            sendMsgCallback.add(messageCallback);
        }
    }

    /**
     * 添加oberver以监听推送消息
     */
    public void addPushMsgObserver(final String forwardType, final IM5Observer<ArrayList<IMessage>> observer) {
        // One observer per forwardType; a second call with the same key overwrites the first.
        pushMsgObserverMap.put(forwardType, observer);
    }

    /**
     * 添加oberver以监听推送消息
     */
    public void addPushMsgObserver(final IM5Observer<List<IMessage>> observer) {
        // Duplicate registration of an equal observer is ignored.
        if (!pushMsgObserverList.contains(observer)) {
            pushMsgObserverList.add(observer);
        }
    }

    /**
     * Only Boolean-typed observers are kept, in notifyObservers; any other class is silently
     * ignored and the cast is unchecked.
     */
    public <T> void addObserver(final IM5Observer<T> observer, Class<T> clazz) {
        if (clazz == Boolean.class) {
            if (!notifyObservers.contains(observer)) {
                notifyObservers.add((IM5Observer<Boolean>) observer);
            }
        }
    }

    public <T> void removeObserver(IM5Observer<T> type) {
        // Removes by equals from the notify, push-list, auth and conversation lists; absent
        // entries are a no-op, and the forwardType map, send callbacks and recall listeners are
        // untouched.
        notifyObservers.remove(type);
        pushMsgObserverList.remove(type);

        authResultObserver.remove(type);
        convObserverList.remove(type);
        pushMsgObserverList.remove(type);
    }

    public void addAuthStatusObserver(final IM5Observer<AuthResult> authResultObserver) {
        // No duplicate check here, unlike the other add methods.
        this.authResultObserver.add(authResultObserver);
    }

    public void addConversationsObserver(final IM5Observer<List<IConversation>> observer) {
        if (!convObserverList.contains(observer)) {
            convObserverList.add(observer);
        }
    }

    /**
     * 加入房间
     */
    public void enterConversation(String targetId, boolean isAddMsgAtts) {
        // Both null and empty ids throw NullPointerException before any service lookup.
        if (TextUtils.isEmpty(targetId)) {
            throw new NullPointerException("targetId = null");
        }
        ConversationService conversationService = IM5ServiceProvider.getService(ConversationService.class);

        // When the provider has no ConversationService the call does nothing.
        if (conversationService != null) {
            conversationService.enterConversation(targetId, isAddMsgAtts);
        }
    }

    /**
     * 离开房间
     */
    public void leaveConversation(String targetId, boolean isAddMsg) {
        if (TextUtils.isEmpty(targetId)) {
            throw new NullPointerException("targetId = null");
        }

        ConversationService conversationService = IM5ServiceProvider.getService(ConversationService.class);

        if (conversationService != null) {
            conversationService.leaveConversation(targetId, isAddMsg);
        }
    }

    /**
     * 同步消息接口 (调用此接口可以远程同步,与云端拉取一次)
     */
    private void syncMessage() {
        // Every sync path (timer, push trigger, foreground switch, network return, connect) goes
        // through this guard, so nothing syncs while logged out.
        if (AuthManager.isLogined()) {
            IM5ServiceProvider.getService(SyncService.class).syncNow();
        }
    }

    public void notificationReceipt(String transactionId) {
        IM5ServiceProvider.getService(PushConfigService.class).notificationReceipt(transactionId);
    }

    public void setPushConfig(String targetId, int isNotify, int interval) {
        IM5ServiceProvider.getService(PushConfigService.class).setPushConfig(targetId, isNotify, interval);
    }

    /**
     * Translates AuthManager's status constants to AuthStatus; any value without its own case,
     * including UNLOGIN, maps to UNLOGIN.
     */
    public AuthStatus getCurrentAuthStatus() {
        AuthStatus authStatus;
        switch (AuthManager.getStatus()) {
            case AuthManager.LOGINING:
                authStatus = AuthStatus.LOGINING;
                break;
            case AuthManager.LOGINED:
                authStatus = AuthStatus.LOGINED;
                break;
            case AuthManager.LOGIN_ERROR:
                authStatus = AuthStatus.LOGIN_ERROR;
                break;
            case AuthManager.LOGOUTED:
                authStatus = AuthStatus.LOGOUTED;
                break;
            case AuthManager.TOKEN_INVALID:
                authStatus = AuthStatus.TOKEN_INVALID;
                break;
            case AuthManager.SESSION_INVALID:
                authStatus = AuthStatus.SESSION_INVALID;
                break;
            case AuthManager.UNLOGIN:
            default:
                authStatus = AuthStatus.UNLOGIN;
        }
        Logs.d(TAG, "getCurrentAuthStatus() authStatus=" + authStatus);
        return authStatus;
    }

    public boolean isForeground() {
        return isForeground;
    }

    /**
     * 添加撤销消息监听
     */
    @Deprecated
    public void addRecallMessageListener(IM5Observer<IMessage> observer) {
        recallMsgListeners.add(observer);
    }

    /**
     * 拉取本地历史
     */
    public void getLocalHistoryMessages(IM5ConversationType type, String targetId, long timeStamp, int count,
                                        boolean isDesc, IM5Observer<List<IMessage>> observer) {
        IM5ServiceProvider.getService(MessageHistoryService.class)
                .getLocalHistoryMessages(type, targetId, timeStamp, count, isDesc, observer);
    }

    /**
     * 拉取服务器端历史
     */
    public void getRemoteHistoryMessages(IM5ConversationType type, String targetId, long timeStamp,
                                         int count, IM5Observer<List<IMessage>> observer) {
        IM5ServiceProvider.getService(MessageHistoryService.class)
                .getRemoteHistoryMessages(type, targetId, timeStamp, count, observer);

    }

    /**
     * 清除消息
     */
    public void clearMessages(IM5ConversationType type, String targetId, long timeStamp, boolean includeBeforeMsg,
                MsgDeletedCallback messageDeletedCallback) {
        IM5ServiceProvider.getService(MessageService.class).clearMessages(type, targetId, timeStamp, includeBeforeMsg, messageDeletedCallback);

    }

    /**
     * Runs on the posting thread; each event type carries positional arguments in event.args whose
     * order and types the casts below depend on.
     */
    @IM5Subscribe(threadType = ThreadType.POSTING)
    public void handleEvent(final Event event) {
        if (event == null) {
            Logs.e(TAG, "event object is null");
            return;
        }
        Logs.d(TAG, "handleEvent() eventId=" + event.type);
        switch (event.type) {
            case EVENT_SEND_MSG_RESULT:
                // Arguments are message, error type, error code and message text; an error code of
                // 0 counts as success for every callback.
                IMessage message = (IMessage) event.args[0];
                int errType = (int) event.args[1];
                int errCode = (int) event.args[2];
                String errMsg = (String) event.args[3];
                Logs.d(TAG, "errType=" + errType + " errCode=" + errCode + " errMsg=" + errMsg);
                for (int i = 0; i < sendMsgCallback.size(); i++) {
                    final MessageCallback callback = sendMsgCallback.get(i);
                    if (errCode == 0) {
                        callback.onSuccess(message);
                    } else {
                        callback.onError(message, errType, errCode, errMsg);
                    }
                }
                break;
            case EVENT_SEND_MEDIA_PROGRESS:
                final long progress = (long) event.args[0];
                final long total = (long) event.args[1];
                final IMessage progressMessage = (IMessage) event.args[2];
                // A zero progress value is skipped; only callbacks that are MediaMessageCallback
                // receive progress, for example 512 of 2048 bytes.
                if (progress != 0) {
                    for (int i = 0; i < sendMsgCallback.size(); i++) {
                        if (sendMsgCallback.get(i) instanceof MediaMessageCallback) {
                            ((MediaMessageCallback) sendMsgCallback.get(i)).onProgress(progressMessage, progress, total);
                        }
                    }
                }
                break;
            case EVENT_SEND_MSG_ATTACH:
                final IMessage attachedMessage = (IMessage) event.args[0];
                // A null attachment notifies nobody.
                if (attachedMessage != null) {
                    for (int i = 0; i < sendMsgCallback.size(); i++) {
                        sendMsgCallback.get(i).onAttached(attachedMessage);
                    }
                }
                break;
            case EVENT_NETWORK_LOST:
                // Polling stops on network loss and is not restarted here; the observer is then
                // told false.
                cancelTimer();
                networkChangeObserver.onEvent(false);
                break;
            case EVENT_NETWORK_AVAILABLE:
                // The pending timer is dropped and a sync runs at once (if logged in) before the
                // observer hears true.
                cancelTimer();
                syncMessage();
                networkChangeObserver.onEvent(true);
                break;
            case EVENT_HAS_NEW_MSG:
                List<IMessage> imMsgs = (List<IMessage>) event.args[0];
                // Empty or null lists reach no observer.
                if (imMsgs != null && imMsgs.size() >= 1) {
                    for (IM5Observer<List<IMessage>> observer : pushMsgObserverList) {
                        observer.onEvent(imMsgs);
                    }
                }
                break;
            case EVENT_SESSION_TIMEOUT:
                Logs.w(TAG, "handle session timeout (do autoLogin)");
                // The session is marked timed out before autoLogin so AuthManager already reflects
                // it when the re-login starts.
                AuthManager.markSessionTimeout();
                IM5ServiceProvider.getService(AuthService.class).autoLogin();
                break;
            case EVENT_CONVERSATION_CHANGE:
                notifyConvChange(event.args);
                break;

            case EVENT_BUILTIN_APPDNS_SUCCESS:
                // Reloads long link, short link and backup IPs from DnsService into the proxy.
                initHostAndPort();
                break;

            case EVENT_GET_APPDNS_SUCCESS:
                // The existing link is dropped first so the reconnection below uses the new
                // addresses; longLinkConnect only reconnects when logged in.
                disConnect();
                String longLink = (String) event.args[0];
                String shortLink = (String) event.args[1];
                String backupIps = (String) event.args[2];
                setHostAndPort(longLink, shortLink);
                setBackupIps(backupIps);
                longLinkConnect();
                Logs.d(TAG, "observer onEvent() reset host and port, longLink = "
                        + longLink + " shortLink=" + shortLink);
                break;

            case EVENT_LOGIN_STATUS:
                handleAuthResult((AuthResult) event.args[0]);
                break;

            case EVENT_AUTO_LOGIN_STATUS:
                // Only flips AuthManager to logged in; no auth observers are notified and no
                // connect is made here.
                AuthManager.setLogined();
                break;

            case EVENT_IS_FOREGROUND:
                // A null argument leaves the foreground state unchanged.
                if (event.args[0] != null) {
                    Logs.d(TAG, "isForeground=" + event.args[0]);
                    setForeground((boolean) event.args[0]);
                }
                break;
            case EVENT_START_TIMER:
                startTimer();
                break;
            case EVENT_RECALL_MSG:
                for (IM5Observer<IMessage> observer : recallMsgListeners) {
                    // Listeners are skipped when the event has no arguments.
                    if(event.args != null && event.args.length > 0) {
                        observer.onEvent((IMessage) event.args[0]);
                    }
                }
                break;
        }
    }

    /**
     * @param foreground true 前台 false后台
     */
    private void setForeground(boolean foreground) {
        // Acts only on an actual change. Going to the foreground cancels the timer, syncs at once
        // and tells the proxy when logged in, without starting a new timer. Going to the
        // background restarts the timer, which now picks the 120000 ms period because isForeground
        // is already false.
        if (isForeground != foreground) {
            isForeground = foreground;
            if (isForeground) {
                Logs.d(TAG, "isForeground=" + foreground + ". cancel timer and syncMessage now");
                cancelTimer();
                syncMessage();
                if (AuthManager.isLogined()) {
                    IM5ServiceProxy.instance().setForeground(isForeground);
                }
            } else {
                Logs.d(TAG, "isForeground=" + foreground + ". cancel timer and reStart");
                cancelTimer();
                startTimer();
            }
        }
    }


    private void registerMsgType() {
        // Registers seven message classes through the registry's chained register calls.
        IM5ServiceProvider.getService(MessageTypeRegistry.class)
                .register(IM5TextMessage.class)
                .register(IM5ImageMessage.class)
                .register(IM5VoiceMessage.class)
                .register(IM5UnknownMessage.class)
                .register(IM5ClearUnread.class)
                .register(IM5DeleteConversation.class)
                .register(IM5RecallMessage.class);
    }

    /**
     * Returns true only when the stored session matches accid and token, has a non-empty sid and
     * has not expired; missing accid or token also sets AuthManager to login error.
     */
    private boolean isNotNeedLogin(IM5LoginInfo loginInfo) {
        if (loginInfo == null || TextUtils.isEmpty(loginInfo.getAccid()) || TextUtils.isEmpty(loginInfo.getToken())) {
            AuthManager.setLoginError();
            return false;
        }

        SessionState sessionState = DataManager.get(UserInfoStorage.class).loadSession();
        if (sessionState == null) {
            return false;
        }

        // Expiry check: with expireTime 5000 ms ahead of now, now minus expireTime is -5000, which
        // is at most 0, so the session is reused; one millisecond past expiry gives 1 and a full
        // login follows.
        if (loginInfo.getAccid().equals(sessionState.accid) && loginInfo.getToken().equals(sessionState.token)
                && !TextUtils.isEmpty(sessionState.sid)
                && (System.currentTimeMillis() - sessionState.expireTime <= 0)) {
            Logs.i(TAG, "session already exist, not need login. accid=" + loginInfo.getAccid()
                    + ", uin=" + sessionState.uin);

            return true;
        }

        return false;
    }

    /**
     * All three values come from DnsService; empty values leave the proxy's current addresses as
     * they were.
     */
    private void initHostAndPort() {
        String linkinfo = IM5ServiceProvider.getService(DnsService.class).getLongLinkInfo();
        String shortlinkinfo = IM5ServiceProvider.getService(DnsService.class).getShortLinkInfo();
        String backupips = IM5ServiceProvider.getService(DnsService.class).getBackupIps();
        setHostAndPort(linkinfo, shortlinkinfo);
        setBackupIps(backupips);
    }

    private void initAppDNS(IM5Configure configure) {
        IM5ServiceProvider.getService(DnsService.class).init(configure);
    }

    private void initCommDB() {
        // AppDnsStorage is registered before CommonDbHelper.init so the common database includes
        // its table.
        ArrayList<DbTable> dbTables = new ArrayList<>();
        dbTables.add(AppDnsStorage.getInstance());

        CommonDbHelper.register(dbTables);

        CommonDbHelper.init(AppUtils.context);
    }

    private void initDB(IM5LoginInfo loginInfo) {
        // Incomplete login info leaves the database untouched; isNotNeedLogin then rejects the
        // same input.
        if (loginInfo == null || TextUtils.isEmpty(loginInfo.getAccid()) || TextUtils.isEmpty(loginInfo.getToken())) {
            Logs.e(TAG, "initDB(): loginInfo is null");
            return;
        }
        Logs.i(TAG, "initDB() accId = " + loginInfo.getAccid());

        // Closing an account's database also resets identify state and the poll timer through
        // release(); the conversation ids cached from it go with it.
        if (isNeedClose(loginInfo)) {
            release();
            closeDB();
            IM5ServiceProvider.getService(ConversationCache.class).clear();
        }

        // Reached with the database still open only when isNeedClose judged it to belong to the
        // same account and token, so it is reused as is.
        if (DbManager.isOpen()) {
            return;
        }

        // Tables must be registered before DbManager.open so they exist in the newly opened
        // database.
        DbManager.registerTable(UserInfoStorage.class);
        DbManager.registerTable(CookieStore.class);
        DbManager.registerTable(DbTableConversation.class);
        // MessageStorage holds the message table.
        DbManager.registerTable(MessageStorage.class);

        DbManager.open(AppUtils.context, getDBPath(loginInfo.getAccid()));
        // Right after opening, any message this account's store still records as sending is marked
        // failed.
        makeStatusSending2Failed();
    }

    /**
     * Returns false if nothing is open or the stored session has the same accid and token, and
     * true if no session is stored or either value differs; the same accid with a new token also
     * forces a close and reopen.
     */
    private boolean isNeedClose(IM5LoginInfo loginInfo) {
        if (!DbManager.isOpen()) {
            Logs.i(TAG, "DB not yet open, no need to close");
            return false;
        }

        SessionState session = DataManager.get(UserInfoStorage.class).loadSession();
        if (session == null) {
            Logs.i(TAG, "userInf is null, need to close db");
            return true;
        }

        if (loginInfo.getAccid().equals(session.accid) && loginInfo.getToken().equals(session.token)) {
            Logs.i(TAG, "same account, no need to close");
            return false;
        }

        Logs.i(TAG, "need to close db: local accid=" + session.accid
                + ", new accid=" + loginInfo.getAccid());
        return true;
    }

    /**
     * Builds appKey, separator, accId; for example appKey "k" and accId "u1" give "k/u1" on
     * Android. An empty accId swaps the app key for the last dot-separated segment of the package
     * name. The DOCKER server environment prefixes the path with ServerEnv.DOCKER's string form.
     */
    private String getDBPath(String accId) {
        String appKey = ProfileHelper.getAppKey();
        if(TextUtils.isEmpty(accId)) {
            if(AppUtils.context != null) {
                String[] packPath = AppUtils.context.getPackageName().split("\\.");
                appKey = packPath[packPath.length-1];
            }

        }
        StringBuilder dbPath = new StringBuilder().append(appKey).append(File.separator).append(accId);

        if(AppUtils.configure != null && AppUtils.configure.getServerEnv() == ServerEnv.DOCKER) {
            return new StringBuilder().append(ServerEnv.DOCKER).append(File.separator).append(dbPath.toString()).toString();
        }

        return dbPath.toString();
    }


    /**
     * Callbacks the network proxy invokes; init registers this object with IM5ServiceProxy.
     */
    public ServiceCallback serviceCallBackImpl = new ServiceCallback() {
        @Override
        public void requestDoSync() {
        }

        @Override
        public int getIdentifyBuffer(IdentifyData idData) {
            Logs.i(TAG, "getIdentifyBuffer()~");

            if (AuthManager.isLogined() && !TextUtils.isEmpty(ProfileHelper.getSession()) && ProfileHelper.getUin() != 0) {
                int[] cmds = {1879048193};
                IdentifyService identifyService = IM5ServiceProvider.getService(IdentifyService.class);
                // The identify and hash buffers are each taken from a separate getIdentifyBuffer
                // call on the same service.
                idData.setIdentifyBuf(identifyService.getIdentifyBuffer());
                idData.setHashBuf(identifyService.getIdentifyBuffer());
                idData.setReqRespCmdID(cmds);
                ReportService.report("EVENT_IM5_IDENTIFY", "transactionId", IdUtils.currentTransactionId());
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public boolean onIdentifyResp(byte[] uptReq, byte[] uptResp) {
            Logs.i(TAG, "onIdentifyResp()~");

            // The status is stored on IM5Core before testing it; only the value 2 makes this
            // return true.
            identifyStatus = IM5ServiceProvider.getService(IdentifyService.class).handleIdentifyResp(uptReq, uptResp);
            if (identifyStatus == 2) {
                Logs.i(TAG, "identifyStatus=" + identifyStatus);
                return true;
            }
            return false;
        }

        @Override
        public String[] onNewDns(String host) {
            // Resolves through DnsService with the flag set to true, reports the result and
            // returns the array unchanged, which Arrays.toString prints as "null" when resolution
            // yields null.
            String ips[] = IM5ServiceProvider.getService(DnsService.class).resolve(host, true);
            Logs.i(TAG, "onNewDns() host = " + host + ", ips = " + Arrays.toString(ips));
            ReportService.report("EVENT_IM5_ONNEWDNS", "transactionId", IdUtils.newHostTransactionId(host),
                    "host", host, "ips", Arrays.toString(ips));
            return ips;
        }

        @Override
        public String[] onHttpDns(String host) {
            // Same flow as onNewDns but through HTTP DNS, with the report keyed by
            // hostTransactionId.
            String ips[] = IM5ServiceProvider.getService(DnsService.class).resolveByHttpDns(host);
            Logs.i(TAG, "qqqq onHttpDns() host = " + host + ", ips = " + Arrays.toString(ips));
            ReportService.report("EVENT_IM5_ONHTTPDNS", "transactionId", IdUtils.hostTransactionId(host),
                    "host", host, "ips", Arrays.toString(ips));
            return ips;
        }

        @Override
        public boolean makesureAuthed() {
            Logs.d(TAG, "makesureAuthed():" + AuthManager.isLogined());
            // Answers solely from AuthManager's logged-in flag.
            return AuthManager.isLogined();
        }

        @Override
        public boolean isLogoned() {
            // Always answers false.
            return false;
        }

        @Override
        public void reportLongLinkTlsHandshake(long startTime, long endTime, int status) {
            // Reports TLS handshake timing under the current transaction id.
            ReportService.report("EVENT_IM5_TLS",
                    "transactionId", IdUtils.currentTransactionId(), "startTime", startTime, "endTime", endTime,
                    "status", status);
            Logs.d(TAG, "startTime=" + startTime + " endTime=" + endTime + " status=" + status);
        }

        @Override
        public void reportConnectInfo(int channel, ConnectProfile connectProfile) {
            // The event name depends on the channel: the short-link channel value reports as a
            // short-link event, every other value as a long-link event.
            ReportService.report(channel == IM5ChanneType.SHORT_LINK.getValue() ? "EVENT_IM5_SHORTLINK" : "EVENT_IM5_LONGLINK",
                    "transactionId", IdUtils.hostTransactionId(connectProfile.getHost()),
                    "startTime", connectProfile.getStartTime(),
                    "endTime", connectProfile.getConnTime(),
                    "host", connectProfile.getHost(),
                    "ip", connectProfile.getIp(),
                    "port", connectProfile.getPort(),
                    "connectErrorCode", connectProfile.getConnErrcode(),
                    "disconnectTime", connectProfile.getDisconnTime(),
                    "disconnectErrorType", connectProfile.getDisconnErrtype(),
                    "disconnectErrorCode", connectProfile.getDisconnErrcode(),
                    "status", connectProfile.getConnStatus(),
                    "cgi", connectProfile.getCgi());
            Logs.i(TAG, "channel=" + channel + " profile=" + new Gson().toJson(connectProfile));
        }

        @Override
        public String[] requestNetCheckShortLinkHosts() {
            // Supplies no hosts.
            return new String[0];
        }

        @Override
        public void reportLocalDNSResolved(String host, String ips) {
            // Reports the locally resolved IPs for a host, keyed by that host's transaction id.
            ReportService.report("EVENT_IM5_ONLOCALDNS",
                    "transactionId", IdUtils.hostTransactionId(host),
                    "host", host,
                    "ips", ips);
            Logs.d(TAG, "onLocalDns: host=" + host + " ips=" + ips);
        }

    };

    private void closeDB() {
        Logs.i(TAG, "im5core closeDB()");
        // Closes the database DbManager currently holds; initDB and handleLogouted call this as
        // part of tearing down an account.
        DbManager.getDatabase().close();
    }

    /**
     * Both empty means nothing changes; a single empty side becomes null from Gson and is skipped.
     * For the long link, each port string is parsed to int and only the first host is used, so
     * hosts ["h1","h2"] with ports ["80","443"] set "h1" with [80, 443].
     */
    private void setHostAndPort(String linkInfo, String shortLinkInfo) {
        try {
            Logs.i(TAG, "setHostAndPort() longLink=" + linkInfo + " ,shortLink=" + shortLinkInfo);
            if (TextUtils.isEmpty(linkInfo) && TextUtils.isEmpty(shortLinkInfo)) {
                return;
            }

            Gson gson = new Gson();
            LinkInfo longLinkInfo_ = gson.fromJson(linkInfo, LinkInfo.class);
            if (longLinkInfo_ != null) {
                int[] port = new int[longLinkInfo_.port.length];
                for (int i = 0; i < longLinkInfo_.port.length; i++) {
                    port[i] = Integer.parseInt(longLinkInfo_.port[i]);
                }

                Logs.i(TAG, "setHostAndPort() " + "setLonglinkSvrAddr: host=" + Arrays.toString(longLinkInfo_.host)
                        + " ports=" + port);
                IM5ServiceProxy.instance().setLonglinkSvrAddr(longLinkInfo_.host[0], port);
            }

            LinkInfo shortlinkInfo_ = gson.fromJson(shortLinkInfo, LinkInfo.class);
            // The short link only needs a port, and only the first one is applied.
            if (shortlinkInfo_ != null && shortlinkInfo_.port != null && shortlinkInfo_.port.length > 0) {
                Logs.i(TAG, "setHostAndPort() " + "setShortlinkSvrAddr: port=" + shortlinkInfo_.port[0]);
                IM5ServiceProxy.instance().setShortlinkSvrAddr(Integer.parseInt(shortlinkInfo_.port[0]));
            }

        } catch (RemoteException e) {
            Logs.e(TAG, e.getMessage());
        }
    }

    /**
     * Expects a JSON object mapping each host key to an array of objects; the "host" field of each
     * is collected, so {"k":[{"host":"a"},{"host":"b"}]} sets backup IPs ["a","b"] for "k".
     */
    private void setBackupIps(String backupIps) {
        Logs.d(TAG, "setBackupIps: backupIps=" + backupIps);
        if(TextUtils.isEmpty(backupIps)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(backupIps);
            Iterator<String> keysIter = jsonObject.keys();
            String key = null;
            while (keysIter.hasNext()) {
                key = keysIter.next();
                JSONArray ipArray = jsonObject.optJSONArray(key);
                // Keys whose value is not an array are skipped rather than failing the whole
                // parse.
                if(ipArray == null) {
                    continue;
                }

                String[] ips = new String[ipArray.length()];
                for(int i = 0; i <ipArray.length(); i++) {
                    JSONObject ip = (JSONObject)ipArray.get(i);
                    // An entry without a "host" field contributes an empty string, since optString
                    // defaults to "".
                    ips[i] = ip.optString("host");
                }

                if(ips.length > 0) {
                    Logs.d(TAG, "setBackupIps: host=" + key + " ips=" + Arrays.toString(ips));
                    IM5ServiceProxy.instance().setBackupIPs(key, ips);
                }

            }
        }catch (JSONException jsonException) {
            Logs.e(TAG, "setBackupIps() JSONException:" + jsonException.getMessage());
        }
        catch (RemoteException e) {
            Logs.e(TAG, "setBackupIps() RemoteException:" + e.getMessage());
        }catch (Exception e) {
            Logs.e(TAG, "setBackupIps() Exception:" + e.getMessage());
        }
    }


    /**
     * Builds the upload header from client info and the current profile, so it reflects the uin
     * and session known when connect runs; the session is set only when non-empty.
     */
    private void initFileUpload() {
        Configure instance = Configure.getInstance();
        HeadInfo headInfo = new HeadInfo();
        headInfo.setClientVersion(ClientInfo.clientVersion);
        headInfo.setDeviceId(ClientInfo.deviceId);
        headInfo.setDeviceType(ClientInfo.deviceType);
        headInfo.setAppKey(ProfileHelper.getAppKey());
        headInfo.setUniqId(UniqueIdProvider.getUniqueId());
        headInfo.setUin(ProfileHelper.getUin());
        if (!android.text.TextUtils.isEmpty(ProfileHelper.getSession())) {
            headInfo.setSession(ProfileHelper.getSession());
        }
        instance.setHeadInfo(headInfo);
        instance.setShortLinkHost(HostConfig.getShortLinkHost());
        FileTransferClient.init(AppUtils.context, instance);
    }



    private void longLinkConnect() {
        // Connecting is refused while logged out.
        if (!AuthManager.isLogined()) {
            Logs.w(TAG, "longLinkConnect() not login yet, can not make longLink connect");
            return;
        }
        IM5ServiceProxy.instance().longLinkConnect();
    }

    private void release() {
        // Shared teardown for account switch and logout: identify state goes back to 0 and polling
        // stops.
        identifyStatus = 0;
        cancelTimer();
    }




    /**
     * The switch updates AuthManager and connects or tears down first; setStatus runs last so auth
     * observers see the updated state.
     */
    private void handleAuthResult(AuthResult result) {
        AuthStatus authStatus = result.getAuthStatus();
        Logs.i(TAG, "handleAuthResult()  authStatus = " + authStatus);

        switch (authStatus) {
            case LOGINING:
                AuthManager.setLogining();
                cancelTimer();
                break;
            case LOGINED:
                // Account info is handed to the proxy before connect opens the long link.
                IM5ServiceProxy.instance().setAccountInfo(ProfileHelper.getUin(), ProfileHelper.getUserId());
                connect();
                break;
            case LOGIN_ERROR:
                AuthManager.setLoginError();
                cancelTimer();
                break;
            case LOGOUT_ERROR:
                AuthManager.setLogoutError();
                cancelTimer();
                break;
            case MAINTENANCING:
            // These four statuses all end the session the same way: logged out, full teardown,
            // timer stopped.
            case KICKOUT:
            case LOGOUTED:
            case FROZEN:
                AuthManager.setLogouted();
                handleLogouted();
                cancelTimer();
                break;
            case TOKEN_INVALID:
                AuthManager.setTokenInvalid();
                handleLogouted();
                cancelTimer();
                break;
            case SESSION_INVALID:
                AuthManager.setSessionInvalid();
                handleLogouted();
                cancelTimer();
                break;
            // Any status without its own case, UNLOGIN for example, is treated as a login error.
            default:
                AuthManager.setLoginError();
                cancelTimer();
                break;
        }

        setStatus(result);
    }

    /**
     * Receives raw push frames from the proxy and routes them by command id.
     */
    public class PushMessageReceiver implements PushMessageHandler {

        private void handleGoodbye(byte[] msg) {
            try {
                AuthReqResp.PushGoodBye pushGoodBye = AuthReqResp.PushGoodBye.parseFrom(msg);
                AuthStatus authStatus;
                // Return code 1 maps to MAINTENANCING and 3 to FROZEN; 2 and any unlisted code,
                // sharing the default label, map to KICKOUT; code 4 returns with no status change.
                switch (pushGoodBye.getRet().getRcode()) {
                    default:
                    case 2:
                        authStatus = AuthStatus.KICKOUT;
                        break;
                    case 4:
                        return;
                    case 1:
                        authStatus = AuthStatus.MAINTENANCING;
                        break;
                    case 3:
                        authStatus = AuthStatus.FROZEN;
                        break;
                }

                handleAuthResult(new AuthResult(authStatus, 4,
                        pushGoodBye.getRet().getRcode(), pushGoodBye.getRet().getErrMsg().getMsg()));

            } catch (InvalidProtocolBufferException e) {
                // A frame that fails to parse is only logged; auth state stays as it was.
                Logs.e(TAG, e.getMessage());
            }
        }

        private void handleNewMsgNotify(byte[] msg) {
            try {
                MessageReqResp.PushNewMsgNotify newMsgNotify =
                        MessageReqResp.PushNewMsgNotify.parseFrom(msg);
                // A notify carrying a task replaces polling with a single delayed sync: the timer
                // is cancelled and any earlier "resetTimer" trigger is cancelled before the new
                // one is stored.
                if (newMsgNotify.hasTask()) {
                    cancelTimer();
                    Common.NextTask pushTask = newMsgNotify.getTask();
                    TriggerExecutor executor = new TriggerExecutor() {
                        @Override
                        public boolean execute() {
                            // The trigger removes its own pool entry before syncing, so a later
                            // notify starts from an empty slot.
                            removeTrigger("resetTimer");
                            syncMessage();
                            return false;
                        }
                    };

                    removeTrigger("resetTimer");
                    // The trigger delay comes from the push task.
                    Trigger trigger = new Trigger(executor, pushTask.getDelay());
                    triggerPool.put("resetTimer", trigger);
                }

                // Observers hear true for every parsed notify, whether or not it carried a task.
                for (IM5Observer<Boolean> observer : notifyObservers) {
                    observer.onEvent(true);
                }

            } catch (InvalidProtocolBufferException e) {
                Logs.e(TAG, e.getMessage());
            }
        }

        @Override
        public void process(final PushMessage message) {

            // Handled on the immediate scheduler; frames with a command id matching none of the
            // cases below are dropped.
            TaskRunner.create(new Task<Object>() {
                @Override
                public Object call() {
                    Logs.i(TAG, "PushMsgHandler receive message cmdId= " + message.cmdId
                            + ", data size=" + (message.buffer == null ? 0 : message.buffer.length));
                    switch (message.cmdId) {
                        case 66:
                            Logs.i(TAG, "RECEIVE_MESSAGE");
                            IM5ServiceProvider.getService(MessageService.class).handleReceivedMessage(message.buffer);
                            break;
                        case 65:
                            Logs.i(TAG, "RECEIVE_NOTIFY_MESSAGE");
                            handleNewMsgNotify(message.buffer);
                            break;
                        case 1879048448:
                            Logs.i(TAG, "PUSH_GOODBYE");
                            handleGoodbye(message.buffer);
                            break;
                        case 73:
                            IM5ServiceProvider.getService(PushHandlerService.class).handlePush(message.buffer);
                            break;
                        default:
                            break;
                    }
                    return null;
                }
            }).runOn(SchedulerFactory.createImmediateScheduler())
                    .execute();
        }
    }


    /**
     * Marks AuthManager logged in first, because longLinkConnect and syncMessage both refuse to
     * act otherwise.
     */
    private void connect() {
        Logs.i(TAG, "im5 sdk connect()");

        AuthManager.setLogined();

        // 建立可用的长链接
        longLinkConnect();
        // 同步远端的消息到本地
        syncMessage();
        // 文件上传初始化
        initFileUpload();

    }

    private void makeStatusSending2Failed() {
        // Applied once per database open, from initDB.
        DataManager.get(MessageStorage.class).markSendingAsFailed();
    }


    private void setStatus(AuthResult result) {
        // Observers are called in registration order on the thread that produced the result.
        for (IM5Observer<AuthResult> observer : authResultObserver) {
            observer.onEvent(result);
        }
    }

    private void handleLogouted() {
        // Order matters: polling and identify state stop first, profile data is cleared, the link
        // is dropped, then the account database is closed and its cached conversation ids
        // discarded.
        Logs.i(TAG, "handleLogouted()");
        release();
        ProfileHelper.clear();
        IM5ServiceProvider.getService(ProfileService.class).reset();
        disConnect();
        closeDB();
        IM5ServiceProvider.getService(ConversationCache.class).clear();
    }

    private void notifyConvChange(Object[] args) {
        // A single IConversation is wrapped in a one-element list and an empty list reaches no
        // observer; any other argument type is ignored.
        Object changed = args[0];
        if(changed instanceof IConversation) {
            Logs.d(TAG, "notifyConvChange() targetId=" + ((IConversation)changed).getTargetId());
            List<IConversation> conversations = new ArrayList<>();
            conversations.add((IConversation) changed);
            if (conversations.size() > 0) {
                for (IM5Observer<List<IConversation>> observer : convObserverList) {
                    observer.onEvent(conversations);
                }
            }
        }else if(changed instanceof List<?>) {
            Logs.d(TAG, "notifyConvChange() conv size=" + ((List<IConversation>) changed).size());
            List<IConversation> conversations = (List<IConversation>) changed;
            for (IM5Observer<List<IConversation>> observer : convObserverList) {
                if (conversations != null && conversations.size() > 0) {
                    observer.onEvent(conversations);
                }
            }
        }
    }

    private void removeTrigger(String key) {
        // An absent key is a no-op; a found trigger is cancelled before it leaves the pool so it
        // cannot fire afterwards.
        Trigger trigger = triggerPool.get(key);

        if (trigger != null) {
            trigger.cancel();
            triggerPool.remove(key);
        }
    }

    public void setOnNetworkChangeObserver(IM5Observer<Boolean> observer) {
        // Replaces any previous observer; only one is kept.
        networkChangeObserver = observer;
    }


}
