// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.ixdetec.bqmmsdk.manager;

import android.util.Log;

import com.valnezo.store.ui.model.RecommendPackage;

/** Reports clicks on recommended packages. The report server is not rebuilt: clicks are logged. */
public class PackageReporter {
    private static final PackageReporter INSTANCE = new PackageReporter();

    public static PackageReporter getInstance() {
        return INSTANCE;
    }

    public void reportClick(RecommendPackage storePackage) {
        Log.d("PackageReporter", "click " + storePackage.id);
    }
}
