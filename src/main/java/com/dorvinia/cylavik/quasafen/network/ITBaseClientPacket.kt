/*
 * Deprecated, empty abstract base type whose companion is kept from shrinking.
 */
package com.dorvinia.cylavik.quasafen.network

import androidx.annotation.Keep

@Deprecated("")
abstract class ITBaseClientPacket {
    @Keep
    companion object
}
