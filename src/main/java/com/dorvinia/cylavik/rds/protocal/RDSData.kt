package com.dorvinia.cylavik.rds.protocal

/**
 * One record of an RDS file pair. type() is 0 for the header and 1 for a log body, which picks
 * the file suffix; serialize() gives the text that is written, or null when there is none.
 */
interface RDSData {
    fun type(): Int

    fun serialize(): String?
}
