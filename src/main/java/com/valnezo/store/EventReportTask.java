/*
 * Runnable that forwards an event name and its parameters to EmojiApi.reportEvent on the
 * StoreManager worker thread. The parameters are null when the event comes through the
 * one-argument reportEvent overload.
 */
package com.valnezo.store;

import com.ixdetec.bqmmsdk.data.api.EmojiApi;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

public final class EventReportTask implements Runnable {

    public final String eventName;
    public final BQMMEventParam param;

    public EventReportTask(String eventName, BQMMEventParam param) {
        this.eventName = eventName;
        this.param = param;
    }

    @Override
    public void run() {
        EmojiApi.reportEvent(eventName, param);
    }
}
