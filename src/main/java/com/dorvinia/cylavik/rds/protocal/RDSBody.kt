package com.dorvinia.cylavik.rds.protocal

import com.dorvinia.cylavik.rds.protocal.serializer.JsonSerializer

/**
 * One event line of a "_log" file. The user, business, trace and ip values set on RDSAgent are
 * taken when the event is created.
 */
class RDSBody private constructor(val e: Event?) : RDSData {

    /**
     * e is the event id, t the time it was posted, p its parameters.
     */
    class Event(
        val e: String,
        val t: Long,
        val p: Any?,
        val userId: String?,
        val bizId: String?,
        val traceId: String?,
        val ip: String?
    )

    override fun type(): Int = 1

    override fun serialize(): String? = e?.let { JsonSerializer().serialize(it) }

    companion object {
        @JvmStatic
        var bizId: String? = null

        @JvmStatic
        var ip: String? = null

        @JvmStatic
        var traceId: String? = null

        @JvmStatic
        var userId: String? = null

        @JvmStatic
        @JvmOverloads
        fun createRDSEvent(eventId: String, params: Any?, time: Long = System.currentTimeMillis()): RDSBody =
            RDSBody(Event(eventId, time, params, userId, bizId, traceId, ip))
    }
}
