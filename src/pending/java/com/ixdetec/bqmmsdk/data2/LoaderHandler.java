/*
 * Routes messages on the given Looper to the ResourceLoader it was built with, draining the
 * loader's queue when a message with what 100 arrives.
 */
package com.ixdetec.bqmmsdk.data2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class LoaderHandler extends Handler {
    public final ResourceLoader loader;

    public LoaderHandler(ResourceLoader loader, Looper looper) {
        super(looper);
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every other message code is ignored.
        switch (msg.what) {
            case 100:
                ResourceLoader.drainQueue(loader);
                break;
        }
    }
}
