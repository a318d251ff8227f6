/*
 * Drives push-channel registration and token upload through one shared manager. The constructor
 * injects channel proxies by reflection, and initChannels or refreshToken then picks a channel and
 * queues backups. registerChannel hands the chosen channel to the matching IPushBase, and proxy
 * results come back through onRegisterListener on the main executor. A success stores the bean and
 * calls uploadToken, while a failure tries the next queued backup before telling the caller's
 * IPushRegister. The shared flags registering and registerFailed gate both re-registration and
 * upload, and context and pushConfig must be set before registerChannel runs.
 */
package app.push.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lzpushbase.bean.PushBean;
import com.dorvinia.lzpushbase.interfaces.IPushBase;
import com.dorvinia.lzpushbase.interfaces.IPushMsgListener;
import com.dorvinia.lzpushbase.interfaces.IPushRegister;
import com.dorvinia.lzpushsdk.bean.PushAppConfig;
import com.dorvinia.lzpushsdk.bean.PushConfig;

import app.device.DeviceIdManager;
import app.download.CoroutineUtils;
import app.util.AppContext;
import app.push.config2.PushAppConfigToken;
import app.push.device.DeviceVendor;
import app.push.proxy.PushProxyProvider;
import app.push.report2.PushInitState;
import app.push.report2.PushRdsReporter;
import app.push.storage.SharedPrefsStore;
import app.push.upload.TokenUploader;
import app.push.vendor.VendorCodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Implements IPushRegister itself so it can pass this to pushBase.register and see each proxy
 * result before the caller's register does.
 */
public class PushSdkManager implements IPushRegister {

    /**
     * Bean of the most recent failure handled in onRegisterListener, recorded whether or not a
     * backup is then tried.
     */
    public PushBean failedBean;
    /**
     * Config parsed from configJson during the last re-registration in refreshToken; null when the
     * JSON was empty or failed to parse.
     */
    public static PushAppConfig appConfig;

    /**
     * Double-checked locking on the class means the constructor, and with it the reflective proxy
     * injection, runs for the first caller only.
     */
    public static PushSdkManager getInstance() {
        if (instance == null) {
            synchronized (PushSdkManager.class) {
                if (instance == null) {
                    instance = new PushSdkManager();
                }
            }
        }

        return instance;
    }

    public void initChannels(int channel, int[] channels, IPushRegister register) {
        this.spareChannelIds = channels;
        // Only the first channel ever passed is kept in initChannel; refreshToken falls back to it
        // when no config JSON is stored.
        if (this.initChannel == -1) {
            this.initChannel = channel;
        }
        // A null or empty array leaves the existing backup queue as it was; otherwise the queue is
        // rebuilt in array order, so backups are tried first to last.
        if (channels != null && channels.length > 0) {
            spareChannels.clear();
            for (int pushType : channels) {
                spareChannels.add(pushType);
                CoroutineUtils.logDebug("PushSdkManager", "添加备用渠道:" + DeviceVendor.getVendorName(pushType));
            }
        }
        registerChannel(channel, register);
    }

    /**
     * Each listed proxy class is loaded and the no-argument inject method of a fresh instance is
     * invoked; a class that cannot be loaded is skipped and a reflection failure is logged, so one
     * broken channel does not stop the others from being injected.
     */
    public PushSdkManager() {
        CoroutineUtils.logInfo(TAG, "loadProxy:" + AppContext.getProcessName());
        // 通过反射调用各渠道代理的inject方法完成注入
        for (String className : PushProxyProvider.injectClassNames) {
            try {
                Class proxyClass = CoroutineUtils.loadClass(className);
                if (proxyClass == null) {
                    continue;
                }
                Method method = proxyClass.getMethod("inject");
                if (method == null) {
                    continue;
                }
                method.invoke(proxyClass.newInstance());
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException | InstantiationException e) {
                CoroutineUtils.logException(e);
            }
        }
    }

    /**
     * 尝试使用备用通道
     * @return 如果返回-1，说明无可用通道了
     */
    public final int pollBackupChannel(PushBean pushBean) {
        // Polling removes the head, so each backup is tried at most once per queue fill; an empty
        // queue yields null and the method returns -1.
        Integer poll = spareChannels.poll();
        if (poll == null || spareChannels.size() < 0) {
            CoroutineUtils.logInfo("无备用渠道可用");
            return -1;
        }

        // The log block names the vendor that failed, its error message, and the vendor about to
        // be tried.
        StringBuilder sb = new StringBuilder();
        sb.append("--------------------------------\n");
        sb.append("-").append(DeviceVendor.getVendorName(pushBean.pushType)).append(" 注册失败\n");
        sb.append("- 错误信息:").append(pushBean.errMsg).append(" \n");
        sb.append("- 开始使用备用渠道")
                .append(DeviceVendor.getVendorName(poll))
                .append("\n");
        sb.append("--------------------------------");
        CoroutineUtils.logInfo(sb.toString());
        return poll;
    }

    private static final String TAG = "PushSdkManager";
    public static PushSdkManager instance;

    public Context context;
    public IPushBase pushBase = null;
    public IPushRegister fallbackRegister = null;
    public IPushMsgListener pushMsgListener = null;
    public PushConfig pushConfig;
    /**
     * Remaining backup channel ids, consumed front first by pollBackupChannel and refilled only by
     * initChannels.
     */
    public Queue<Integer> spareChannels = new LinkedBlockingQueue<>();

    //通知栏状态
    public boolean notificationEnabled = false;

    //为false时需要重新上传token，初始化为true
    public boolean needUpload = true;

    /**
     * Bean from the last accepted successful registration; getPushType and getPushToken prefer it
     * over every other source.
     */
    public PushBean currentBean;

    /**
     * Set once registration ends with no channel left; it blocks uploadToken and makes
     * refreshToken start a new registration instead of uploading.
     */
    public boolean registerFailed = false;

    /**
     * Time of the last accepted success, used with currentBean to drop a repeated callback that
     * brings the same token within 2000 ms.
     */
    public long lastCallbackTime = 0;
    public String configJson = null;
    public int[] spareChannelIds = null;
    public int initChannel = -1;
    /**
     * Only refreshToken reads or writes this; starting at -1 means the first refresh in the failed
     * state is never throttled.
     */
    public long lastFailTime = -1;

    /**
     * pushBean must be non-null, since its toString is called before the work is handed to the
     * main executor.
     */
    @Override
    public void onRegisterListener(final boolean isSuccess, final PushBean pushBean) {
        //上报当前渠道和token
        CoroutineUtils.logInfo(TAG, "（总回调出口）isSuccess=" + isSuccess + ", pushBean=" + pushBean.toString() + ",thread =" + Thread.currentThread());

        ThreadExecutor.MAIN.executor.execute(new Runnable() {
            @Override
            public void run() {
                // The caller's message listener is wrapped in FcmFallbackListener on the current
                // proxy each time, so a proxy switched in by a backup registration also gets it.
                if (pushMsgListener != null) {
                    IPushMsgListener pushMsgListenerUse = pushMsgListener;
                    pushMsgListener = pushMsgListenerUse;
                    if (pushBase != null) {
                        pushBase.setPushMsgListener(new FcmFallbackListener(PushSdkManager.this, pushMsgListenerUse));
                    }
                }

                if (isSuccess) {
                    // registering is cleared even when the callback is then dropped as a
                    // duplicate.
                    registering = false;
                    // Example: a success at t=1000 with token "a" followed by another with token
                    // "a" at t=2500 is dropped, since 1500 < 2000; a different token or a gap of
                    // 2000 ms or more is accepted.
                    if (currentBean != null && System.currentTimeMillis() - lastCallbackTime < 2000 && currentBean.token.equals(pushBean.token)) {
                        CoroutineUtils.logWarn(TAG, "onRegisterListener is fast (回调过快)");
                        return;
                    }
                    // registerFailed must be false before uploadToken runs, because that method
                    // returns early while the flag is set.
                    registerFailed = false;
                    lastCallbackTime = System.currentTimeMillis();
                    currentBean = pushBean;
                    // Status 0 marks success in the init report; the failure paths below report 1.
                    PushRdsReporter.reportPushInit(getPushType(), pushBean.token, 0, pushBean.errMsg);

                    // Persisting type and token lets getPushType fall back to the last known
                    // channel when neither a bean nor a proxy is held.
                    SharedPrefsStore.getInstance().put("before_push_type", pushBean.pushType);
                    SharedPrefsStore.getInstance().put("before_push_token", pushBean.token);
                    uploadToken(context);
                    if (fallbackRegister != null) {
                        fallbackRegister.onRegisterListener(isSuccess, pushBean);
                    }
                } else {
                    int pushType = pushBean.pushType;
                    Context applicationContext = context;

                    int backupChannel = pollBackupChannel(pushBean);
                    failedBean = pushBean;
                    if (backupChannel != -1) {
                        PushRdsReporter.reportPushInit(pushType, pushBean.token, 1, pushBean.errMsg);
                        // Registration restarts on the backup with the same caller register and
                        // registering left set, so the caller only hears of failure once no backup
                        // remains.
                        registerChannel(backupChannel, fallbackRegister);
                        return;
                    }

                    // Reaching here means the backup queue is empty; from now on refreshToken will
                    // re-run registration.
                    registerFailed = true;
                    registering = false;

                    PushRdsReporter.reportPushInit(pushType, pushBean.token, 1, pushBean.errMsg);
                    if (fallbackRegister != null) {
                        fallbackRegister.onRegisterListener(isSuccess, pushBean);
                    }
                }
            }
        });
    }

    public boolean registering = false;

    /**
     * Stores register as fallbackRegister for all later callbacks, then fails at once, moves to
     * backups, or starts the proxy's asynchronous register with this as listener; -1 means no
     * channel was chosen and fails without touching backups.
     */
    public void registerChannel(int pushPype, IPushRegister register) {
        SharedPrefsStore.getInstance().init(context);
        this.fallbackRegister = register;
        if (pushPype == -1) {
            CoroutineUtils.logError("register error (没有适配到任何通道)");
            registering = false;
            registerFailed = true;
            if (register != null) {
                PushBean pushBean = new PushBean(null, "register error (没有适配到任何通道)", pushPype);
                register.onRegisterListener(false, pushBean);
            }
            return;
        }
        pushBase = PushProxyProvider.findProxy(pushPype);
        if (pushBase == null) {

            registering = false;

            String errMsg = "register error no find proxy ,pushType =" + DeviceVendor.getVendorName(pushPype) + "(推送组件注册失败，没有找到渠道代理)";
            PushBean pushBean = new PushBean(null, errMsg, pushPype);
            // A missing proxy consumes the next backup and recurses; each recursion removes one id
            // from the queue, so the chain ends when the queue is empty.
            int backupChannel = pollBackupChannel(pushBean);
            if (backupChannel == -1) {
                registerFailed = true;
                CoroutineUtils.logError(TAG, errMsg);
                // The failure is reported and the caller told only when register is non-null;
                // registerFailed is set either way.
                if (register != null) {
                    PushRdsReporter.reportPushInit(pushPype, null, 1, errMsg);
                    register.onRegisterListener(false, new PushBean(null, errMsg, pushPype));
                }
            } else {
                registerChannel(backupChannel, fallbackRegister);
            }

            return;
        }
        registering = true;
        // Each real attempt, backups included, stamps PushInitState's start time and adds one to
        // its retry count.
        PushInitState.instance.startTime = System.currentTimeMillis();
        PushInitState.instance.retryCount += 1;
        // pushConfig must be set by now; the field's 8000 ms default is replaced by the configured
        // timeout before the proxy is called.
        registerTimeOut = pushConfig.getRegisterTimeOut();
        CoroutineUtils.logDebug(TAG, "（注册超时时间）registerTimeOut=" + registerTimeOut);
        pushBase.register(context, registerTimeOut, this);
    }

    public int registerTimeOut = 8 * 1000;

    /**
     * Returns true only when an upload was started; in the failed state it starts re-registration
     * instead and returns false, leaving the upload to the success callback.
     */
    public boolean refreshToken(final String userId, boolean force) {
        boolean upload = false;
        if (registerFailed) {//如果注册失败，不管发生什么事件,都得重新走注册流程
            if (registering) {
                CoroutineUtils.logInfo(TAG, "is registering,no frushToken");
                return false;
            }
            // Example: with lastFailTime at 10000, a call at 13000 is refused and moves
            // lastFailTime to 13000, so calls less than 5000 ms apart keep being refused.
            if (System.currentTimeMillis() - lastFailTime < 5 * 1000) {
                lastFailTime = System.currentTimeMillis();
                CoroutineUtils.logError(TAG, "mIsRegisterFaile (上一次注册失败，但开始注册过快)");
                return false;
            }
            CoroutineUtils.logInfo(TAG, "mIsRegisterFaile (上一次注册失败，重新开始注册)");

            // The channel comes from the stored config JSON first, then from the first channel
            // given to initChannels, then from the device vendor's own proxy if it reports
            // support.
            if (!android.text.TextUtils.isEmpty(configJson)) {
                int pushType = -1;
                String tempConfigJson = configJson;
                int[] tempSpareChannelIds = spareChannelIds;
                IPushRegister fallbackRegisterCache = this.fallbackRegister;
                this.configJson = tempConfigJson;
                this.spareChannelIds = tempSpareChannelIds;
                int[] configSpareChannelIds = null;
                PushAppConfig config;
                try {
                    if (!TextUtils.isEmpty(tempConfigJson)) {
                        config = new Gson().fromJson(tempConfigJson, new PushAppConfigToken().getType());
                        CoroutineUtils.logDebug("PushConfigParser", tempConfigJson);
                        CoroutineUtils.logInfo("PushConfigParser", config.toString());
                    } else {
                        CoroutineUtils.logWarn("PushConfigParser", "没用配置appConfig");
                        config = null;
                    }
                } catch (Exception e) {
                    CoroutineUtils.logException("PushConfigParser", e);
                    config = null;
                }
                appConfig = config;

                //按配置选择渠道，当前机型渠道未启用时改用默认渠道
                int vendorCode = DeviceVendor.getVendorCode();
                // Example: if the vendor's switch is 0 and the config's default channel is
                // non-zero and switched on, the default is used; if the default is 0 or also off,
                // pushType stays -1 and registerChannel fails at once. A missing config or an
                // enabled vendor uses the vendor code.
                if (config != null && CoroutineUtils.getChannelSwitch(config, vendorCode) == 0) {
                    int defaultChanel = config.getDefaultChanel();
                    CoroutineUtils.logWarn("PushConfigParser", DeviceVendor.getVendorName(vendorCode) + "没有启用，开始启用默认配置 " + DeviceVendor.getVendorName(defaultChanel));
                    if (defaultChanel != 0 && CoroutineUtils.getChannelSwitch(config, defaultChanel) != 0) {
                        pushType = defaultChanel;
                    } else {
                        CoroutineUtils.logWarn("PushConfigParser", DeviceVendor.getVendorName(defaultChanel) + ",也没有启用");
                    }
                } else {
                    pushType = vendorCode;
                }

                // Backups from the config replace those stored earlier; when the config has no
                // list, the stored spareChannelIds are used again.
                if (appConfig != null) {
                    List<Integer> spareChanel = appConfig.getSpareChanel();
                    if (spareChanel != null) {
                        configSpareChannelIds = new int[spareChanel.size()];
                        for (int index = 0; index < spareChanel.size(); index++) {
                            configSpareChannelIds[index] = spareChanel.get(index);
                        }
                    }
                }
                if (configSpareChannelIds == null) {
                    initChannels(pushType, tempSpareChannelIds, fallbackRegisterCache);
                } else {
                    initChannels(pushType, configSpareChannelIds, fallbackRegisterCache);
                }
            } else if (initChannel != -1) {
                initChannels(initChannel, spareChannelIds, fallbackRegister);
            } else {
                IPushRegister fallbackRegisterCache = this.fallbackRegister;
                int pushType = -1;
                Context context = this.context;
                int vendorCode = DeviceVendor.getVendorCode();
                IPushBase proxy = PushProxyProvider.findProxy(vendorCode);
                if (proxy != null) {
                    // An absent or unsupporting proxy leaves pushType at -1, so registerChannel
                    // reports failure to the cached register.
                    if (proxy.isSupportPush(context)) {
                        CoroutineUtils.logInfo(TAG, "push Type=" + DeviceVendor.getVendorName(vendorCode));
                        pushType = vendorCode;
                    } else {
                        CoroutineUtils.logWarn(TAG, "push Type=" + DeviceVendor.getVendorName(proxy.getPushType()) + " is no support(推送不支持该手机)");
                    }
                }
                registerChannel(pushType, fallbackRegisterCache);
            }
            return false;
        }
        // Outside the failed state an upload is needed when forced, when the notification setting
        // differs from the last value seen, or when needUpload is false.
        if (force) {
            upload = true;
            CoroutineUtils.logInfo(TAG, "force fraushToken(强制刷新token)");
        } else {
            //通知栏状态是否变化
            boolean isNotify = CoroutineUtils.isNotificationEnabled(context);
            boolean isNotifyChanged = isNotify != notificationEnabled;
            if (isNotifyChanged) {
                notificationEnabled = isNotify;
                upload = true;
                CoroutineUtils.logInfo(TAG, "通知栏状态变更，刷新token=" + isNotifyChanged);
            }

            //上一次上传失败或初始化时需要上传token
            if (!needUpload) {
                upload = true;
                CoroutineUtils.logInfo(TAG, "fraushToken(上一次上传失败，或者初始化，上传token)");
            }
        }
        // Example: with pushConfig holding user 100 and userId "200", the user becomes 200 and an
        // upload follows; a non-numeric id such as "abc" throws in parseLong, is logged, and
        // triggers no upload by itself.
        if (pushConfig != null && !TextUtils.isEmpty(userId) && !String.valueOf(pushConfig.getUserId()).equals(userId)) {
            try {
                CoroutineUtils.logWarn(TAG, "替换userid：" + pushConfig.getUserId() + " to " + userId);
                pushConfig.setUserId(Long.parseLong(userId));
                upload = true;
            } catch (Exception e) {
                CoroutineUtils.logException(TAG, e);
            }
        }
        if (upload) {
            uploadToken(context);
            return true;
        }

        return false;
    }

    /**
     * Order of preference is the last successful bean, then the active proxy, then the persisted
     * "before_push_type", with -1 when none is stored.
     */
    public int getPushType() {
        if (currentBean != null) {
            return currentBean.pushType;
        }

        if (pushBase != null) {
            return pushBase.getPushType();
        }

        Integer before = SharedPrefsStore.getInstance().get("before_push_type", -1);
        return before;
    }

    /**
     * Empty until a registration succeeds, which makes uploadToken stop at its empty-token check.
     */
    public String getPushToken() {
        if (currentBean != null) {
            return currentBean.token;
        }
        return "";
    }

    /**
     * Sends the token only once registration has finished successfully; fields come from
     * pushConfig, the device and the package, and the server response goes to RdsReportCallback.
     */
    public final void uploadToken(Context context) {
        if (pushConfig == null) {
            CoroutineUtils.logError(TAG, "(token上传失败)upload token faile pushConfig is null");
            return;
        }

        if (registering || registerFailed) {
            CoroutineUtils.logError(TAG, "(token上传失败)upload token faile mIsRegisterIng=" + registering + ",mIsRegisterFaile=" + registerFailed);
            return;
        }
        long userId = pushConfig.getUserId();
        String sessionId = String.valueOf(userId);
        String token = getPushToken();
        int pushType = getPushType();
        if (pushConfig == null) {
            CoroutineUtils.logError(TAG, "(token上传失败)upload token faile pushConfig is null");
            return;
        }
        if (sessionId == null) {
            sessionId = "";
            CoroutineUtils.logWarn(TAG, "upload token userId is null");
        }

        try {
            if (TextUtils.isEmpty(token)) {
                CoroutineUtils.logError(TAG, "uploadToken faile,token is empty");
                return;
            }

            HashMap<String, String> map = new HashMap<>();
            map.put("pushAppId", pushConfig.getPushAppId());
            map.put("deviceId", DeviceIdManager.deviceId);
            map.put("userId", sessionId);
            map.put("token", token);
            // The channel is sent as the VendorCodes code for pushType rather than the internal
            // type.
            map.put("channelType", "" + VendorCodes.toVendorCode(pushType));
            map.put("model", Build.MODEL);
            int versionCode;
            // versionCode stays 0 if the package lookup throws.
            synchronized (CoroutineUtils.class) {
                versionCode = 0;
                try {
                    versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            map.put("clientVersion", "" + versionCode + "");
            map.put("sdkVersion", getChannelVersion(pushType));

            int retStatus = 0;
            //增加通知栏状态上传
            notificationEnabled = CoroutineUtils.isNotificationEnabled(context);
            if (!notificationEnabled) {
                CoroutineUtils.logInfo("没有开启通知栏 no open notif");
                retStatus = 2;
            }
            map.put("status", retStatus + "");
            CoroutineUtils.logDebug("上传token：fromBody=" + map.toString());
            TokenUploader.getInstance().postToken(pushConfig.getTokenService(), map, new RdsReportCallback(this));
        } catch (Exception e) {
            CoroutineUtils.logException(TAG, e);
        }
    }

    // 获取指定渠道组件的版本号
    public String getChannelVersion(int type) {
        // The active proxy answers for its own type; otherwise a proxy is looked up, and "none" is
        // returned when there is no proxy or no context.
        if (pushBase != null && pushBase.getPushType() == type) {
            return pushBase.getVersion(context);
        }

        IPushBase tempPushBase = PushProxyProvider.findProxy(type);
        if (tempPushBase != null && context != null) {
            return tempPushBase.getVersion(context);
        }

        return "none";
    }
}
