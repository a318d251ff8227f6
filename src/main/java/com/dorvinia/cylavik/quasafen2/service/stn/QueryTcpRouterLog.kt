/*
 * Logs a fetched address array at debug level, then returns it as a flow that emits each address
 * in array order.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import app.quasafen.util.TimerUtil
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import java.util.Arrays
import kotlinx.coroutines.flow.asFlow

class QueryTcpRouterLog {

    operator fun invoke(addressArray: Array<InAddress>) = run {
        // Arrays.toString prints the elements, whereas the array's own toString shows only its
        // identity.
        TimerUtil.logger.debug("queryTcpRouter got DNS: {}", Arrays.toString(addressArray))
        addressArray.asFlow()
    }
}
