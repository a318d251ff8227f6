/*
 * Deprecated contract pairing a client request packet with its server response packet, plus two
 * session flag constants.
 */
package com.dorvinia.cylavik.quasafen.network

import androidx.annotation.Keep

@Deprecated("")
interface ITReqResp {
    @Keep
    companion object {
        @Keep
        const val FLAG_NOSESSION = 1

        @Keep
        const val FLAG_SESSION = 0
    }

    fun getRequest(): ITBaseClientPacket

    fun getResponse(): ITBaseServerPacket
}
