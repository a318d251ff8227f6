package com.dorvinia.cylavik.rds.protocal

import com.dorvinia.cylavik.rds.protocal.serializer.JsonSerializer

/**
 * What every log of this process shares: device, app build, channel and session. It is written
 * to the "_head" file as hex text of its JSON, which RDSFile.getHeaderContent decodes.
 */
class RDSHeader private constructor(
    val deviceId: String,
    val packageName: String,
    val buildHash: String?,
    val versionCode: String,
    val channelId: String,
    val appId: String,
    val subAppId: String,
    val versionTag: String?,
    val startTime: Long,
    val session: String?,
    val extra: Map<String, Any?>?
) : RDSData {

    override fun type(): Int = 0

    override fun serialize(): String? {
        val bytes = JsonSerializer().serialize(this).toByteArray(Charsets.UTF_8)
        val hex = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            hex.append(String.format("%02x", b.toInt() and 0xff))
        }
        return hex.toString()
    }

    companion object {
        private var instance: RDSHeader? = null

        @JvmStatic
        fun init(deviceId: String, packageName: String, buildHash: String?, versionCode: String,
                 channelId: String, appId: String, subAppId: String, versionTag: String?,
                 startTime: Long, session: String?, extra: Map<String, Any?>?) {
            instance = RDSHeader(deviceId, packageName, buildHash, versionCode, channelId, appId,
                subAppId, versionTag, startTime, session, extra)
        }

        @JvmStatic
        fun getInstance(): RDSHeader =
            instance ?: throw IllegalStateException("RDSHeader.init has not been called")
    }
}
