/*
 * Sets the shared PayRegistry's payWay to the AliPayWay singleton, replacing any earlier value.
 */
package com.dorvinia.cylavik.lp;

import pay.alipay.AliPayWay;
import pay.query.PayRegistry;

public class pa {
    public static void applyDefaults() {
        PayRegistry.instance.payWay = AliPayWay.instance;
    }
}
