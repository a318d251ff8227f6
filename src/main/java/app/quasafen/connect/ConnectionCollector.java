/*
 * Wraps an upstream Flow of Connection values so that collecting it routes every item through a
 * ConnectFinishHandler built from the downstream collector and this object. Through this object
 * the handler can reach the connector and the concurrent set, both fixed in the constructor.
 * Nothing is read until collect is called.
 */
package app.quasafen.connect;

import com.dorvinia.cylavik.quasafen2.service.stn.Connection;
import com.dorvinia.cylavik.quasafen2.service.stn.ITConnector;

import java.util.concurrent.ConcurrentSkipListSet;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ConnectionCollector implements Flow<Connection> {
    public final Flow flow;
    public final ITConnector connector;
    public final ConcurrentSkipListSet connections;

    public ConnectionCollector(Flow flow, ITConnector connector, ConcurrentSkipListSet connections) {
        this.flow = flow;
        this.connector = connector;
        this.connections = connections;
    }

    // Collects the upstream source through a ConnectFinishHandler that forwards to the given collector
    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        Object result = this.flow.collect(new ConnectFinishHandler(collector, this), continuation);
        // The coroutine suspension marker must go back unchanged so the caller suspends and is
        // resumed later; any completed result is reported as Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
