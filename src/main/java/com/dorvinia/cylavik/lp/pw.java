/*
 * Points the shared PayRegistry's monitor at the WxPayManager singleton, replacing any earlier
 * value.
 */
package com.dorvinia.cylavik.lp;

import pay.query.PayRegistry;
import app.pay.wxapi.WxPayManager;

public class pw {
    public static void applyDefaults() {
        PayRegistry.instance.monitor = WxPayManager.instance;
    }
}
