package com.dorvinia.cylavik.rds

/**
 * An event posted with a JSON label, kept as text until the RDS thread turns it into an RDSBody.
 * time is when the event was posted.
 */
class JsonEvent(val eventId: String, val json: String?, val time: Long = System.currentTimeMillis())
