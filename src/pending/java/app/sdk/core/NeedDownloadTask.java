/*
 * Decides whether the app needs to download its own core and, if so, starts the download through
 * SdkContext. A shared core found in another package short-circuits everything: its version and
 * path are recorded and no download follows. Otherwise a chain of gates (installer disabled,
 * unsupported platform version or CPU ABI, blocked downloads) can end the check early. Past them,
 * timing and app-version data in RequestMessage preferences decide whether to post a config query
 * (message 100), and a stored tbs_needdownload flag plus retry, space and traffic limits decide
 * the download. Outcomes are recorded as negative status codes through RequestMessage.setStatus.
 */
package app.sdk.core;

import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import app.text.AppUtils2;

import com.tencent.smtt.sdk.TbsLogReport;

import tbs.x5.sdk.util.LogSink;
import tbs.x5.sdk.util.LogUtil;
import tbs.x5.sdk.util.TbsAppInfo;
import tbs.x5.sdk.util.TbsRomUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NeedDownloadTask implements Runnable {
    /**
     * Source of the WebView whose Context drives the check; it is read at the start and again just
     * before the download starts.
     */
    public final TbsHost host;

    @Override
    public void run() {
        Context context = this.host.webView.getContext();
        boolean needDownload = false;
        boolean sharedCoreFound = false;
        if (context != null) {
            // A positive version means a shared core is available; its version, package and share
            // directory are written via writeCoreInfo and the rest of the check is skipped,
            // leaving needDownload false.
            int sharedCoreVersion = SdkUtils.getSharedCoreVersion(context, "com.tencent.tbs");
            if (sharedCoreVersion > 0) {
                Context tbsContext = SdkUtils.getPackageContext(context, "com.tencent.tbs");
                String absolutePath = TbsInstaller.getInstance().getTbsCoreShareDir(tbsContext).getAbsolutePath();
                SdkUtils.writeCoreInfo(context, Integer.toString(sharedCoreVersion), "com.tencent.tbs", absolutePath, "1");
                sharedCoreFound = true;
            }
        }
        if (!sharedCoreFound) {
            Context downloadContext = this.host.webView.getContext();
            // The oversea and foreground values in this log line are fixed false, not read from
            // any state.
            LogUtil.log("TbsDownload", "[TbsDownloader.needDownload] oversea=" + false + ",isDownloadForeground=" + false);
            LogUtil.init(downloadContext);
            String remote;
            // While the installer is disabled nothing else runs and needDownload stays false.
            if (TbsInstaller.disabled) {
                remote = "[TbsDownloader.needDownload]#1,return false";
            } else {
                LogUtil.openLog("TbsDownload", downloadContext);
                // Set first because the RequestMessage lookups below are all passed
                // SdkContext.appContext.
                SdkContext.appContext = downloadContext.getApplicationContext();
                RequestMessage requestMessage = RequestMessage.getInstance(SdkContext.appContext);
                // -100 is the starting status; later branches overwrite it with the code of
                // whichever gate or outcome is reached.
                requestMessage.setStatus(-100);
                Context appContext = SdkContext.appContext;
                RequestMessage instance3 = RequestMessage.getInstance(appContext);
                boolean isDownloadForeground = DownloadCallbacks.enabled;
                // Only on the first call is is_oversea stored as false, with the SdkContext flag
                // set to match.
                if (!instance3.prefs.contains("is_oversea")) {
                    instance3.pending.put("is_oversea", false);
                    instance3.commit();
                    SdkContext.isOversea = false;
                    AppUtils2.logFlag("needDownload-first-called--isoversea = ", false, "TbsDownload");
                }
                boolean supported;
                // An unsupported platform version gives -103; otherwise a stored CPU ABI
                // containing i686, mips or x86_64 gives -104, e.g. "x86_64" fails while
                // "arm64-v8a" or an unset ABI passes.
                if (!SdkContext.isUnsupportedVersion(appContext)) {
                    SdkContext.cpuAbi = instance3.prefs.getString("device_cpuabi", null);
                    String cpuAbi = SdkContext.cpuAbi;
                    supported = true;
                    if (!TextUtils.isEmpty(cpuAbi)) {
                        Matcher matcher = null;
                        try {
                            matcher = Pattern.compile("i686|mips|x86_64").matcher(cpuAbi);
                        } catch (Exception ignored) {
                        }
                        if (matcher != null && matcher.find()) {
                            instance3.setStatus(-104);
                            supported = false;
                        }
                    }
                } else {
                    LogUtil.log("TbsDownload", "needDownload- return false,  because of  version is " + Build.VERSION.SDK_INT + ", and overea");
                    instance3.setStatus(-103);
                    supported = false;
                }
                if (!supported) {
                    remote = "[TbsDownloader.needDownload]#2,return false";
                } else {
                    // Blocked downloads set status -105 and end the check.
                    SdkContext.updateDownloadBlocked();
                    if (SdkContext.downloadBlocked) {
                        requestMessage.setStatus(-105);
                        remote = "[TbsDownloader.needDownload]#3,return false";
                    } else {
                        RequestMessage instance4 = RequestMessage.getInstance(SdkContext.appContext);
                        // The app version name, code and metadata stored by an earlier check are
                        // compared with the current ones below.
                        String appVersionName = instance4.prefs.getString("app_versionname", null);
                        int appVersionCode = instance4.prefs.getInt("app_versioncode", 0);
                        String message = instance4.prefs.getString("app_metadata", null);
                        String appVersionName2 = TbsAppInfo.getVersionName(SdkContext.appContext);
                        int appVersionCode2 = TbsAppInfo.getVersionCode(SdkContext.appContext);
                        String productId = TbsAppInfo.getMetaData(SdkContext.appContext, "com.tencent.mm.BuildInfo.CLIENT_VERSION");
                        LogUtil.log("TbsDownload", "[TbsDownloader.needSendQueryRequest] appVersionName=" + appVersionName2 + " oldAppVersionName=" + appVersionName + " appVersionCode=" + appVersionCode2 + " oldAppVersionCode=" + appVersionCode + " appMetadata=" + productId + " oldAppVersionMetadata=" + message);
                        long currentTimeMillis = System.currentTimeMillis();
                        long lastCheckTime = instance4.prefs.getLong("last_check", 0L);
                        LogUtil.log("TbsDownload", "[TbsDownloader.needSendQueryRequest] timeLastCheck=" + lastCheckTime + " timeNow=" + currentTimeMillis);
                        long lastRequestSuccessTime = instance4.prefs.getLong("last_request_success", 0L);
                        long countRequestFailInDay = instance4.prefs.getLong("count_request_fail_in_24hours", 0L);
                        long retryInterval = instance4.getRetryInterval();
                        StringBuilder sb = new StringBuilder();
                        sb.append("retryInterval = ");
                        sb.append(retryInterval);
                        sb.append(" s");
                        LogUtil.log("TbsDownload", sb.toString());
                        // Both values are in milliseconds; retryInterval is in seconds, hence the
                        // factor of 1000.
                        long sinceLastCheck = currentTimeMillis - lastCheckTime;
                        long retryIntervalMillis = retryInterval * 1000L;
                        String msg = null;
                        boolean needSendRequest;
                        // A query is needed outright when the last check is older than the
                        // interval, or, for a third-party app, when its last successful request is
                        // older than the interval with fewer than 11 failures in 24 hours; e.g. an
                        // interval of 86400 s with the last check 25 hours ago gives true.
                        if (sinceLastCheck <= retryIntervalMillis && (!SdkUtils.isThirdPartyApp(SdkContext.appContext) || lastRequestSuccessTime <= 0L || currentTimeMillis - lastRequestSuccessTime <= retryIntervalMillis || countRequestFailInDay >= 11L)) {
                            // Inside the interval, an app that is not third-party, or one with a
                            // core found or allowed a same-host request, queries only if the
                            // version name, code or metadata changed; if any current value is
                            // missing it does not query.
                            if (!SdkUtils.isThirdPartyApp(SdkContext.appContext) || SdkUtils.findCoreForThirdPartyApp(SdkContext.appContext) != 0 || SdkContext.canSendSameHostRequest()) {
                                if (appVersionName2 != null && appVersionCode2 != 0 && productId != null) {
                                    needSendRequest = !appVersionName2.equals(appVersionName) || appVersionCode2 != appVersionCode || !productId.equals(message);
                                } else {
                                    // The diagnostic text is built only for third-party apps,
                                    // since only they report it below.
                                    if (SdkUtils.isThirdPartyApp(SdkContext.appContext)) {
                                        msg = "timeNow - timeLastCheck is " + sinceLastCheck + " TbsShareManager.findCoreForThirdPartyApp(sAppContext) is " + SdkUtils.findCoreForThirdPartyApp(SdkContext.appContext) + " sendRequestWithSameHostCoreVersion() is " + SdkContext.canSendSameHostRequest() + " appVersionName is " + appVersionName2 + " appVersionCode is " + appVersionCode2 + " appMetadata is " + productId + " oldAppVersionName is " + appVersionName + " oldAppVersionCode is " + appVersionCode + " oldAppVersionMetadata is " + message;
                                    }
                                    needSendRequest = false;
                                }
                            } else {
                                // The shared core is gone: clear the local installation flag in tbs.conf
                                TbsInstaller installer = TbsInstaller.getInstance();
                                BufferedInputStream bufferedInputStream = null;
                                BufferedOutputStream bufferedOutputStream = null;
                                try {
                                    // The properties are fully loaded before the output stream
                                    // truncates the file; any failure, such as a missing tbs.conf,
                                    // is ignored and the query is still requested.
                                    File file = new File(installer.getCoreDir(null, SdkContext.appContext), "tbs.conf");
                                    Properties properties = new Properties();
                                    bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
                                    properties.load(bufferedInputStream);
                                    bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
                                    properties.setProperty("tbs_local_installation", "false");
                                    properties.store(bufferedOutputStream, null);
                                } catch (Throwable ignored) {
                                } finally {
                                    // Each stream is closed in its own try, so a failure closing
                                    // one still lets the other close.
                                    if (bufferedOutputStream != null) {
                                        try {
                                            bufferedOutputStream.close();
                                        } catch (IOException ignored) {
                                        }
                                    }
                                    if (bufferedInputStream != null) {
                                        try {
                                            bufferedInputStream.close();
                                        } catch (IOException ignored) {
                                        }
                                    }
                                }
                                needSendRequest = true;
                            }
                        } else {
                            needSendRequest = true;
                        }
                        // -119 is the final status kept when no download is needed and no message
                        // 103 is posted.
                        int status = -119;
                        // A third-party app that skips the query passes -119 and the diagnostic
                        // text into a TbsLogReport entry of type TYPE_DOWNLOAD; the text is null
                        // unless the version data was incomplete.
                        if (!needSendRequest && SdkUtils.isThirdPartyApp(SdkContext.appContext)) {
                            TbsLogReport.a_2 aVar = TbsLogReport.b(SdkContext.appContext).a();
                            aVar.f(-119);
                            aVar.g(msg);
                            TbsLogReport.b(SdkContext.appContext).h(TbsLogReport.EventType.TYPE_DOWNLOAD, aVar);
                        }
                        AppUtils2.logFlag("[TbsDownloader.needDownload],needSendRequest=", needSendRequest, "TbsDownload");
                        if (needSendRequest) {
                            LogUtil.log("TbsDownload", "[TbsDownloader.queryConfig]");
                            // Pending messages with code 100 are removed first, so repeated checks
                            // do not stack queries; arg1 is 0.
                            SdkContext.handler.removeMessages(100);
                            Message obtain = Message.obtain(SdkContext.handler, 100);
                            obtain.arg1 = 0;
                            obtain.arg1 = 0;
                            obtain.sendToTarget();
                            requestMessage.setStatus(-114);
                        }
                        // Message 102 is posted on every pass that reaches this point,
                        // deduplicated the same way.
                        SdkContext.handler.removeMessages(102);
                        Message.obtain(SdkContext.handler, 102).sendToTarget();
                        boolean enabled = DownloadCallbacks.enabled;
                        // With no stored tbs_needdownload key, an app that is not third-party
                        // assumes a download is needed; otherwise the stored value decides,
                        // defaulting to false.
                        boolean hasNeedDownloadKey = requestMessage.prefs.contains("tbs_needdownload");
                        AppUtils2.logFlag("[TbsDownloader.needDownload] hasNeedDownloadKey=", hasNeedDownloadKey, "TbsDownload");
                        if (!hasNeedDownloadKey && !SdkUtils.isThirdPartyApp(downloadContext)) {
                            needDownload = true;
                        } else {
                            needDownload = requestMessage.prefs.getBoolean("tbs_needdownload", false);
                        }
                        LogUtil.log("TbsDownload", "[TbsDownloader.needDownload]#4,needDownload=" + needDownload + ",hasNeedDownloadKey=" + hasNeedDownloadKey);
                        if (needDownload) {
                            RequestMessage downloadPrefs = RequestMessage.getInstance(SdkContext.appContext);
                            // The success-retry limit defaults to 3 when it is stored as 0.
                            int successRetryTimes = downloadPrefs.prefs.getInt("tbs_download_success_retrytimes", 0);
                            int maxSuccessRetryTimes;
                            synchronized (downloadPrefs) {
                                maxSuccessRetryTimes = downloadPrefs.prefs.getInt("tbs_download_success_max_retrytimes", 0);
                                if (maxSuccessRetryTimes == 0) {
                                    maxSuccessRetryTimes = 3;
                                }
                            }
                            boolean canStartDownload;
                            // Gates are checked in order and the first one that fails sets its
                            // status: success retries used up -115, failed retries used up -116,
                            // too little free space -117, traffic limit reached within 24 hours of
                            // the download start -120.
                            if (successRetryTimes >= maxSuccessRetryTimes) {
                                LogUtil.log("TbsDownload", "[TbsDownloader.needStartDownload] out of success retrytimes");
                                LogSink sink = LogUtil.sink;
                                downloadPrefs.setStatus(-115);
                                canStartDownload = false;
                            } else if (downloadPrefs.prefs.getInt("tbs_download_failed_retrytimes", 0) >= downloadPrefs.getMaxFailedRetryTimes()) {
                                LogUtil.log("TbsDownload", "[TbsDownloader.needStartDownload] out of failed retrytimes");
                                LogSink sink = LogUtil.sink;
                                downloadPrefs.setStatus(-116);
                                canStartDownload = false;
                            } else if (TbsRomUtil.hasEnoughFreeSpace(SdkContext.appContext)) {
                                // 86400000 ms is 24 hours; once the recorded start time is older
                                // than that, the traffic total is not checked.
                                if (System.currentTimeMillis() - downloadPrefs.prefs.getLong("tbs_downloadstarttime", 0L) <= 86400000L) {
                                    long downloadFlow = downloadPrefs.prefs.getLong("tbs_downloadflow", 0L);
                                    LogUtil.log("TbsDownload", "[TbsDownloader.needStartDownload] downloadFlow=" + downloadFlow);
                                    if (downloadFlow >= downloadPrefs.getMaxDownloadFlow()) {
                                        LogUtil.log("TbsDownload", "[TbsDownloader.needStartDownload] failed because you exceeded max flow!");
                                        LogSink sink = LogUtil.sink;
                                        downloadPrefs.setStatus(-120);
                                        canStartDownload = false;
                                    } else {
                                        canStartDownload = true;
                                    }
                                } else {
                                    canStartDownload = true;
                                }
                            } else {
                                LogUtil.log("TbsDownload", "[TbsDownloader.needStartDownload] local rom freespace limit");
                                LogSink sink = LogUtil.sink;
                                downloadPrefs.setStatus(-117);
                                canStartDownload = false;
                            }
                            // A failed gate cancels the download; passing them all sets status
                            // -118.
                            if (!canStartDownload) {
                                LogUtil.log("TbsDownload", "[TbsDownloader.needDownload]#5,set needDownload = false");
                                needDownload = false;
                            } else {
                                requestMessage.setStatus(-118);
                                LogUtil.log("TbsDownload", "[TbsDownloader.needDownload]#6");
                            }
                        } else {
                            // With no download, a local version of 0 or less, or a query already
                            // posted, triggers message 103 with the app context and status -121;
                            // arg1 is 0 only when the local core is missing and no query was
                            // posted, e.g. version 0 without a query gives 0, and any posted query
                            // gives 1.
                            int tbsLocalVersion = TbsInstaller.getInstance().getTbsLocalVersion(SdkContext.appContext);
                            LogUtil.log("TbsDownload", "[TbsDownloader.needDownload]#7,tbsLocalVersion=" + tbsLocalVersion + ",needSendRequest=" + needSendRequest);
                            if (needSendRequest || tbsLocalVersion <= 0) {
                                SdkContext.handler.removeMessages(103);
                                (tbsLocalVersion <= 0 && !needSendRequest
                                        ? Message.obtain(SdkContext.handler, 103, 0, 0, SdkContext.appContext)
                                        : Message.obtain(SdkContext.handler, 103, 1, 0, SdkContext.appContext)).sendToTarget();
                                status = -121;
                            }
                            // This replaces the -114 set earlier when a query was posted.
                            requestMessage.setStatus(status);
                        }
                        remote = "[TbsDownloader.needDownload] needDownload=" + needDownload;
                    }
                }
            }
            LogUtil.log("TbsDownload", remote);
            // Only a download that passed every gate reaches startDownload, which is given the
            // WebView's current Context.
            if (needDownload) {
                SdkContext.startDownload(this.host.webView.getContext());
            }
        }
    }

    public NeedDownloadTask(TbsHost tbsHost) {
        this.host = tbsHost;
    }
}
