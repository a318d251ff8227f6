/*
 * Points the shared PayRegistry's resultCallback at the QQPayManager singleton, replacing any
 * earlier value.
 */
package com.dorvinia.cylavik.lp;

import app.pay.qqwallet.QQPayManager;
import pay.query.PayRegistry;

public class pqw {
    public static void applyDefaults() {
        PayRegistry.instance.resultCallback = QQPayManager.INSTANCE;
    }
}
