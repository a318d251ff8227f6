/*
 * Declares the callbacks through which the connection layer hands work to its host. These cover
 * reporting network state, task results, receive progress and pushes, and supplying the heartbeat
 * command id and request body. They also cover encoding requests, decoding responses, auth and
 * network-type checks, avalanche checks and task-end handling. @Keep stops code shrinking from
 * removing or renaming these members.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import androidx.annotation.Keep
import java.io.OutputStream
import java.nio.ByteBuffer

@Keep
interface INetHook {
    /**
     * STN callback: 当网络状态变化时回调.
     */
    fun onNetState(state: Int, msg: String)

    /**
     * STN callback: 某任务result信息.
     */
    fun onResponse(errorType: Int, errorCode: Int, taskId: Int, cmdId: Int, body: ByteBuffer?)

    fun onRecv(taskId: Int, cmdId: Int, cachedSize: Int, packageSize: Int)

    /**
     * 推送回调
     */
    fun onPush(taskId: Int, cmdId: Int, data: ByteArray?)

    /**
     * @return longlink 的心跳cmdid
     */
    fun longlink_noop_cmdid(): Int

    fun longlink_noop_req_body(): ByteBuffer?

    /**
     * 是否是推送.
     *
     * @return
     */
    fun longlink_ispush(taskId: Int, cmdId: Int, body: ByteArray?): Boolean

    /**
     * 网络wakelock.
     */
    fun wakeLock(time: Long)

    /**
     * The request is written into reqBuffer rather than returned, and the Int result carries the
     * outcome of the encoding.
     */
    fun req2Buf(
        taskId: Int,
        cmdId: Int,
        userContext: Any?,
        reqBuffer: OutputStream,
        channelSelect: Int,
    ): Int

    fun buf2Resp(
        taskId: Int,
        cmdId: Int,
        userContext: Any?,
        respBuffer: ByteArray,
        channelSelect: Int
    ): Int

    fun checkAuthed(): Pair<Int, Int>

    fun getNetType(): Int
    fun avalancheCheck(task: Task, size: Int): Boolean
    fun onTaskEnd(
        taskId: Int,
        cmdId: Int,
        userContext: Any?,
        errType: Int,
        errCode: Int,
    ): Int

}
