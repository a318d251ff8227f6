/*
 * Decorates an upstream Flow of InAddress values. Collecting it collects the source with a
 * ConnectCollector that wraps the downstream collector and this instance, so the connector and
 * address set stored here are open to that wrapper. Each collect call builds a new
 * ConnectCollector.
 */
package app.quasafen.connect;

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress;
import com.dorvinia.cylavik.quasafen2.service.stn.ITConnector;

import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class InAddressCollector implements Flow<InAddress> {
    public final Flow flow;
    public final ITConnector connector;
    public final Set addresses;

    public InAddressCollector(Flow flow, ITConnector connector, Set addresses) {
        this.flow = flow;
        this.connector = connector;
        this.addresses = addresses;
    }

    // Collects the upstream source through a ConnectCollector that forwards to the given collector
    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        Object result = this.flow.collect(new ConnectCollector(collector, this), continuation);
        // Passing the suspension marker through unchanged lets the coroutine resume later;
        // otherwise the result is Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
