/*
 * Network-type queue whose addHttpAction accepts only HttpActionMeasurement and forwards it to the
 * synchronized base add; null is dropped.
 */
package com.networkbench.agent.impl.measurement.queue;

import com.networkbench.agent.impl.measurement.RequestMessage;
import com.networkbench.agent.impl.measurement.http.HttpActionMeasurement;

public class NetworkQueue extends MeasurementQueue {
    public NetworkQueue() {
        super(RequestMessage.Network);
    }

    public void addHttpAction(HttpActionMeasurement m) {
        super.addMeasurement(m);
    }
}
