/*
 * Static registry of push proxies: addProxy appends to a shared list, and findProxy scans it in
 * insertion order for the first proxy whose getPushType matches. It also holds a fixed list of
 * injector class names.
 */
package app.push.proxy;

import com.dorvinia.lzpushbase.interfaces.IPushBase;

import app.download.CoroutineUtils;
import app.push.device.DeviceVendor;
import app.text.AppUtils2;

import java.util.ArrayList;
import java.util.List;

public class PushProxyProvider {
    /**
     * Public and mutable; duplicates are allowed and findProxy returns the earliest match.
     */
    public static List<IPushBase> proxies = new ArrayList<>();
    public static void addProxy(IPushBase base){
        CoroutineUtils.logInfo("PushProxyProvider", AppUtils2.newBuilderWith("addProxy:").append(base.toString()).toString());
        proxies.add(base);
    }

    /**
     * Filled once by the static initializer; this class never reads it.
     */
    public static List<String> injectClassNames = new ArrayList<>();

    static {
        injectClassNames.add("com.dorvinia.pushsdk_huawei.inject.HuaWeiInject");
        injectClassNames.add("com.dorvinia.pushsdk_meizu.inject.MeizuInject");
        injectClassNames.add("com.dorvinia.pushsdk_oppo.inject.OppoInject");
        injectClassNames.add("com.dorvinia.pushsdk_vivo.inject.VivoInject");
        injectClassNames.add("com.dorvinia.pushsdk_getui.inject.GeTuiInject");
        injectClassNames.add("com.dorvinia.pushsdk_google.inject.GoogleInject");
        injectClassNames.add("com.dorvinia.pushsdk_xiaomi.inject.XiaoMiInject");
    }

    /**
     * Null entries are skipped. When nothing matches, the vendor name is logged and null is
     * returned, so callers must handle null.
     */
    public static IPushBase findProxy(int pushType){
        if(proxies == null){
            CoroutineUtils.logError("PushProxyProvider", "pushProxyList == null");
            return null;
        }
        IPushBase proxy;
        for(int index=0; index<proxies.size(); index++){
            proxy = proxies.get(index);
            if(proxy == null){
                continue;
            }
            if(proxy.getPushType() == pushType){
                return proxy;
            }
        }
        CoroutineUtils.logError("PushProxyProvider", AppUtils2.newBuilderWith("can not find proxy(找不到代理) ").append(DeviceVendor.getVendorName(pushType)).toString());
        return null;
    }
}
