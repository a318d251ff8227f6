/*
 * Fans download and install status out to the two listeners held in DownloadCallbacks, each itself
 * a DownloadStateDispatcher. Before reporting a finished download it decides from stored
 * preferences whether a decoupled core still needs downloading; if so it logs and returns without
 * notifying anyone. Progress events first call SdkContext.onProgress.
 */
package app.sdk.core;

import app.sdk.util.LogSink;
import app.sdk.util.LogUtil;

public final class DownloadStateDispatcher {
  public void onDownloadFinished(int status) {
    boolean needDownloadDecoupleCore;
    // Each branch below assigns false unless every gate passes: decoupling enabled, flag not
    // already 1, interval elapsed, and a new version pending.
    if (SdkUtils.isDecoupleDisabled(SdkContext.appContext)) {
      needDownloadDecoupleCore = false;
    } else if (QbSdkConfig.getInstance(SdkContext.appContext).preferences.getInt("tbs_downloaddecouplecore", 0) == 1) {
      needDownloadDecoupleCore = false;
    } else {
      long currentTimeMillis = System.currentTimeMillis();
      long lastDownloadTime = QbSdkConfig.getInstance(SdkContext.appContext).preferences.getLong("last_download_decouple_core", 0);
      // The 1000L factor makes the product long, so seconds convert to milliseconds without int
      // overflow; an interval of 86400 gives 86,400,000 ms.
      long interval = QbSdkConfig.getInstance(SdkContext.appContext).getDownloadInterval() * 1000L;
      // With no stored time the default 0 makes the elapsed value the whole epoch offset, so the
      // check passes.
      if (currentTimeMillis - lastDownloadTime >= interval) {
        int decoupleVersion = QbSdkConfig.getInstance(SdkContext.appContext).preferences.getInt("tbs_decouplecoreversion", 0);
        // Skips when no version is recorded, it is already installed, or it was already
        // downloaded; decouple 45000 with download version 45000 gives false.
        if (decoupleVersion <= 0 || decoupleVersion == TbsInstaller.getInstance().getInstalledCoreVersion(SdkContext.appContext) || QbSdkConfig.getInstance(SdkContext.appContext).preferences.getInt("tbs_download_version", 0) == decoupleVersion) {
          needDownloadDecoupleCore = false;
        } else {
          needDownloadDecoupleCore = true;
        }
      } else {
        needDownloadDecoupleCore = false;
      }
    }
    // The finished event is swallowed here; neither listener hears about it.
    if (needDownloadDecoupleCore) {
      LogUtil.e("QbSdk", "onDownloadFinish needDownloadDecoupleCore is true");
      LogSink logSink = LogUtil.sink;
      return;
    }
    LogUtil.e("QbSdk", "onDownloadFinish needDownloadDecoupleCore is false");
    LogSink logSink2 = LogUtil.sink;
    DownloadStateDispatcher downloadStateDispatcher = DownloadCallbacks.listener;
    if (downloadStateDispatcher != null) {
      downloadStateDispatcher.onDownloadFinished(status);
    }
    DownloadStateDispatcher downloadStateDispatcher2 = DownloadCallbacks.extraListener;
    if (downloadStateDispatcher2 != null) {
      downloadStateDispatcher2.onDownloadFinished(status);
    }
  }

  /**
   * Notifies extraListener before listener, the reverse of the other two events.
   */
  public void onInstallFinished(int status) {
    DownloadStateDispatcher downloadStateDispatcher = DownloadCallbacks.extraListener;
    if (downloadStateDispatcher != null) {
      downloadStateDispatcher.onInstallFinished(status);
    }
    DownloadStateDispatcher downloadStateDispatcher2 = DownloadCallbacks.listener;
    if (downloadStateDispatcher2 != null) {
      downloadStateDispatcher2.onInstallFinished(status);
    }
  }

  public void onDownloadProgress(int progress) {
    SdkContext.onProgress();
    DownloadStateDispatcher downloadStateDispatcher = DownloadCallbacks.listener;
    if (downloadStateDispatcher != null) {
      downloadStateDispatcher.onDownloadProgress(progress);
    }
    DownloadStateDispatcher downloadStateDispatcher2 = DownloadCallbacks.extraListener;
    if (downloadStateDispatcher2 != null) {
      downloadStateDispatcher2.onDownloadProgress(progress);
    }
  }
}
