/*
 * Carries a task id, command id, payload bytes and version byte, and compares payloads by content
 * instead of array identity.
 */
package app.net.service.pool

class QuasaFenRecord(val taskId: Int = 0, val cmdId: Int = 0, val body: ByteArray, var version: Byte = defaultVersion) {
    /**
     * Starts as payload length plus 9, e.g. 16 bytes give 25; as a var it can be reassigned later,
     * and it is left out of equals and hashCode.
     */
    var size: Int = body.size + 9
    companion object {
        /**
         * Companion values are shared by every instance; defaultVersion is read only when a record
         * is built without a version, so changing it leaves existing records alone.
         */
        var sequence = 0
        var defaultVersion: Byte = 0x05
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuasaFenRecord) return false

        if (taskId != other.taskId) return false
        if (cmdId != other.cmdId) return false
        if (!body.contentEquals(other.body)) return false
        if (version != other.version) return false

        return true
    }

    override fun hashCode(): Int {
        var result = taskId
        result = 31 * result + cmdId
        result = 31 * result + body.contentHashCode()
        result = 31 * result + version
        return result
    }

    override fun toString(): String {
        return "QuasaFenRecord(taskId=$taskId, cmdId=$cmdId, body=${body.contentToString()}, version=$version)"
    }
}
