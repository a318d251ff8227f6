/*
 * Holds a pushed message's task id, command id and raw bytes; equals, hashCode and toString work
 * on the buffer's contents, so two messages with equal bytes in separate arrays compare equal.
 */
package app.quasafen.callback

class RemotePushMessage(val taskId: Int, val cmdId: Int, val buffer: ByteArray) {
    override fun toString(): String {
        return "PushMessage(taskId=$taskId, cmdId=$cmdId, buffer=${buffer.contentToString()})"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemotePushMessage) return false

        if (taskId != other.taskId) return false
        if (cmdId != other.cmdId) return false
        if (!buffer.contentEquals(other.buffer)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = taskId
        result = 31 * result + cmdId
        result = 31 * result + buffer.contentHashCode()
        return result
    }
}
