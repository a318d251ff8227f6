/*
 * A thread-safe buffer of measurements that share one RequestMessage type. Producers add entries
 * one at a time, and a consumer drains them all at once. Both paths lock on the list itself.
 */
package com.networkbench.agent.impl.measurement.queue;

import com.networkbench.agent.impl.measurement.Measurement;
import com.networkbench.agent.impl.measurement.RequestMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class MeasurementQueue implements MeasurementProducer {
    public final ArrayList<Measurement> measurements = new ArrayList();
    public final RequestMessage type;

    public MeasurementQueue(RequestMessage type) {
        this.type = type;
    }

    @Override
    public RequestMessage getType() {
        return this.type;
    }

    @Override
    public void addMeasurement(Measurement measurement) {
        synchronized(this.measurements) {
            // A null measurement is silently dropped.
            if(measurement != null) {
                this.measurements.add(measurement);
            }

        }
    }

    // Hands out everything queued so far and empties the queue.
    @Override
    public Collection<Measurement> drainMeasurements() {
        synchronized(this.measurements) {
            // The empty result is the shared immutable empty list, so callers must not add to it.
            if(this.measurements.size() == 0) {
                return Collections.emptyList();
            } else {
                // The copy is taken under the lock, so anything added later goes into the next
                // drain.
                ArrayList copy = new ArrayList(this.measurements);
                this.measurements.clear();
                return copy;
            }
        }
    }
}
