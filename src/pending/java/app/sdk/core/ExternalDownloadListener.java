package app.sdk.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.DownloadListener;

import com.tencent.smtt.sdk.WebView;

import tbs.x5.browser.app.launch.HttpClient2;
import tbs.x5.sdk.core.intent.QbIntentTarget;

public class ExternalDownloadListener implements DownloadListener {
    /**
     * Optional delegate; when non-null it receives every download request and the internal browser
     * launch is skipped.
     */
    public final DownloadStartListener listener;
    /**
     * Supplies the Context, through its e_3 field, that is used for package lookup and for
     * starting the activity.
     */
    public final WebView webView;

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        DownloadStartListener downloadStartListener = this.listener;
        if (downloadStartListener == null) {
            // Without a Context nothing can be probed or launched, so a null e_3 turns the request
            // into a no-op.
            Context context = this.webView.e_3;
            if (context != null) {
                boolean hasScheme;
                if (url == null || url.length() == 0) {
                    hasScheme = false;
                } else {
                    String trimmed = url.trim();
                    int schemeIndex = trimmed.toLowerCase().indexOf("://");
                    int dotIndex = trimmed.toLowerCase().indexOf(46);
                    // a "://" that only appears after the first dot is not treated as a scheme
                    if (schemeIndex <= 0 || dotIndex <= 0 || schemeIndex <= dotIndex) {
                        hasScheme = trimmed.toLowerCase().contains("://");
                    } else {
                        hasScheme = false;
                    }
                }
                // The prefix is added to the original, untrimmed url, so any surrounding spaces
                // are kept in the string that gets parsed.
                String dwnLibUrl = !hasScheme ? "http://" + url : url;
                Uri parse;
                try {
                    // Any exception from parsing aborts the request without launching anything.
                    parse = Uri.parse(dwnLibUrl);
                    if (parse == null) {
                        return;
                    }
                } catch (Exception unused) {
                    return;
                }
                // -1 in both means no browser was found; both stay -1 when the probe is skipped or
                // getPackageManager throws, and the launch check below then fails.
                int qbVersionCode = -1;
                int qbIntentType = -1;
                // The probe runs only while the qb_install_status flag in the x5_proxy_setting
                // preferences is false or absent.
                if (!context.getApplicationContext().getSharedPreferences("x5_proxy_setting", 0).getBoolean("qb_install_status", false)) {
                    findInstalledQb:
                    {
                        PackageManager packageManager;
                        PackageInfo info = null;
                        try {
                            packageManager = context.getPackageManager();
                            try {
                                // A hit on the first candidate sets type 2 before its version is
                                // checked; a miss leaves the type at -1 and info null.
                                info = packageManager.getPackageInfo("com.tencent.mtt", 0);
                                qbIntentType = 2;
                            } catch (PackageManager.NameNotFoundException e) {
                            }
                        } catch (Exception e) {
                            break findInstalledQb;
                        }
                        // A first-candidate versionCode above 420000 is accepted at once: the
                        // probe ends with type 2 and that versionCode, which is at least 46 and so
                        // later selects the custom VIEW action.
                        if (info != null && info.versionCode > 420000) {
                            qbVersionCode = info.versionCode;
                            try {
                                info.versionName.replaceAll("\\.", "");
                                info.versionName.replaceAll("\\.", "");
                            } catch (Exception e) {
                            }
                            break findInstalledQb;
                        }
                        // Otherwise the remaining candidates are tried in order and foundType
                        // records which one matched: 0 for the second, 1 for the third, and 2 for
                        // the first again or for the fourth.
                        int foundType = 0;
                        try {
                            try {
                                info = packageManager.getPackageInfo("com.tencent.qbx", 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                try {
                                    info = packageManager.getPackageInfo("com.tencent.qbx5", 0);
                                    foundType = 1;
                                } catch (PackageManager.NameNotFoundException e2) {
                                    foundType = 2;
                                    try {
                                        info = packageManager.getPackageInfo("com.tencent.mtt", 0);
                                    } catch (PackageManager.NameNotFoundException e3) {
                                        try {
                                            info = packageManager.getPackageInfo("com.tencent.mtt.x86", 0);
                                        } catch (Exception e4) {
                                            // When no fixed candidate is installed, the type falls
                                            // back to its value so far and the browser is looked
                                            // up by resolving a fixed probe URL; a resolved
                                            // package with a non-empty name gives type 2.
                                            foundType = qbIntentType;
                                            try {
                                                QbIntentTarget resolveTarget = HttpClient2.resolveTarget(context, Uri.parse("http://mdc.html5.qq.com/mh?channel_id=50079&u="));
                                                if (resolveTarget != null && !TextUtils.isEmpty(resolveTarget.packageName)) {
                                                    info = packageManager.getPackageInfo(resolveTarget.packageName, 0);
                                                    foundType = 2;
                                                }
                                            } catch (Exception e5) {
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // An unexpected exception here keeps the type found so far with
                            // versionCode -1, so a type-2 result then fails the version check
                            // below.
                            break findInstalledQb;
                        }
                        // With no package found, versionCode stays -1 while the type is still
                        // copied, e.g. -1 when even the probe URL resolves nothing.
                        if (info != null) {
                            qbVersionCode = info.versionCode;
                            try {
                                info.versionName.replaceAll("\\.", "");
                                info.versionName.replaceAll("\\.", "");
                            } catch (Exception e) {
                            }
                        }
                        qbIntentType = foundType;
                    }
                }
                // Launch only when a type was found; type 2 also needs versionCode 33 or more, so
                // type 2 with -1, for example, launches nothing.
                if (qbIntentType != -1 && (qbIntentType != 2 || qbVersionCode >= 33)) {
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    if (qbIntentType == 2) {
                        // For type 2, codes 33–39 target MainActivity, 40–45 target
                        // SplashActivity, and 46 or more switch to the custom VIEW action with a
                        // component resolved for this Uri, leaving the component unset if none
                        // resolves.
                        if (qbVersionCode < 33 || qbVersionCode > 39) {
                            if (qbVersionCode >= 40 && qbVersionCode <= 45) {
                                intent2.setClassName("com.tencent.mtt", "com.tencent.mtt.SplashActivity");
                            } else if (qbVersionCode >= 46) {
                                intent2 = new Intent("com.tencent.QQBrowser.action.VIEW");
                                QbIntentTarget resolveTarget = HttpClient2.resolveTarget(context, parse);
                                if (!(resolveTarget == null || TextUtils.isEmpty(resolveTarget.className))) {
                                    intent2.setClassName(resolveTarget.packageName, resolveTarget.className);
                                }
                            }
                        } else {
                            intent2.setClassName("com.tencent.mtt", "com.tencent.mtt.MainActivity");
                        }
                    } else if (qbIntentType == 1) {
                        // Type 1 sets a component only for versionCode 1 or 2; any other code
                        // leaves a plain VIEW intent for the system to resolve.
                        if (qbVersionCode == 1) {
                            intent2.setClassName("com.tencent.qbx5", "com.tencent.qbx5.MainActivity");
                        } else if (qbVersionCode == 2) {
                            intent2.setClassName("com.tencent.qbx5", "com.tencent.qbx5.SplashActivity");
                        }
                    } else if (qbIntentType == 0) {
                        // For type 0, codes 4–6 target SplashActivity, codes above 6 use the
                        // custom action as for newer type-2 versions, and codes below 4 leave a
                        // plain VIEW intent.
                        if (qbVersionCode >= 4 && qbVersionCode <= 6) {
                            intent2.setClassName("com.tencent.qbx", "com.tencent.qbx.SplashActivity");
                        } else if (qbVersionCode > 6) {
                            intent2 = new Intent("com.tencent.QQBrowser.action.VIEW");
                            QbIntentTarget resolveTarget2 = HttpClient2.resolveTarget(context, parse);
                            if (!(resolveTarget2 == null || TextUtils.isEmpty(resolveTarget2.className))) {
                                intent2.setClassName(resolveTarget2.packageName, resolveTarget2.className);
                            }
                        }
                    } else {
                        // Reached for any type other than 0, 1 or 2.
                        intent2 = new Intent("com.tencent.QQBrowser.action.VIEW");
                        QbIntentTarget resolveTarget3 = HttpClient2.resolveTarget(context, parse);
                        if (!(resolveTarget3 == null || TextUtils.isEmpty(resolveTarget3.className))) {
                            intent2.setClassName(resolveTarget3.packageName, resolveTarget3.className);
                        }
                    }
                    // The data is set only after the action is final, because the branches above
                    // may have replaced the intent object.
                    intent2.setData(parse);
                    try {
                        // loginType is chosen from the host app's process name, with 26 for any
                        // process not listed here.
                        String processName = context.getApplicationInfo().processName;
                        if (processName.equals("com.tencent.mobileqq")) {
                            intent2.putExtra("loginType", 13);
                        } else if (processName.equals("com.qzone")) {
                            intent2.putExtra("loginType", 14);
                        } else if (processName.equals("com.tencent.WBlog")) {
                            intent2.putExtra("loginType", 15);
                        } else if (processName.equals("com.tencent.mm")) {
                            intent2.putExtra("loginType", 24);
                        } else {
                            intent2.putExtra("loginType", 26);
                        }
                        // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed because the Context may not
                        // be an Activity.
                        intent2.addFlags(268435456);
                        // A missing target activity is swallowed, so the download request is
                        // simply left unhandled.
                        context.startActivity(intent2);
                    } catch (ActivityNotFoundException unused) {
                    }
                }
            }
        } else {
            // With a delegate set, all five arguments pass through unchanged and no package is
            // probed.
            downloadStartListener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
        }
    }

    public ExternalDownloadListener(WebView webView2, DownloadStartListener downloadStartListener) {
        this.webView = webView2;
        this.listener = downloadStartListener;
    }
}
