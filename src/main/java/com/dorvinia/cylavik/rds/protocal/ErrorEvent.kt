package com.dorvinia.cylavik.rds.protocal

/**
 * Parameters of EVENT_ERROR_EVENT_EXPECTION: the event whose parameters failed to build, and why.
 */
class ErrorEvent(val eventId: String, val message: String?)
