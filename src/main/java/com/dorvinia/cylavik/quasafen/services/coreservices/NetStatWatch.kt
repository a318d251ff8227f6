package com.dorvinia.cylavik.quasafen.services.coreservices

import androidx.annotation.Keep

/**
 * 网络状态回调
 */
@Deprecated(message = "")
interface NetStatWatch {


    /**
     * 网络事件回调
     * @param context int 网络状态码
     * @param fromProtocol int 来源模块
     * @param host String
     * @param data Object
     */
    fun onStatusChange(context: Int, fromProtocol: Int, host: String?, data: Any?)

    @Keep
    companion object {
        // 代理创建
        const val STATUS_SOCKET_CREATE_PROXY = 1
        // socket 创建完成
        const val STATUS_SOCKET_CREATE_FINISH_SC = 2
        // 网络验证成功
        const val STATUS_VALIDATE_SUCCESS = 3
        // 接收数据
        const val STATUS_RECEIVED_DATA_OK = 4
        // 发送成功
        const val STATUS_SEND_DATA_OK = 5
        // 连接
        const val STATUS_CONNECT = 6
        // 网络验证开始
        const val STATUS_START_VALIDATE = 7
        // 未知
        const val STATUS_UNKNOW = 8
        // 掉线
        const val STATUS_OUT_OF_BIND = 9
        // 断开
        const val STATUS_DISCONNECT = 10102
        // 网络验证完成
        const val STATUS_END_VALIDATE = 10101
        // 通知事件
        const val STATUS_NOTIFY = 1103
        // Paired with STATUS_NOTIFY (1103). It is kept apart from the 101xx codes.
        const val STATUS_RESPONSE = 1102
        // 服务销毁
        const val STATUS_SERVICE_DESTROY = 10002
        // 服务初始化
        const val STATUS_SERVICE_INIT = 10001
        // 网络激活
        const val STATUS_NETWORK_ACTIVE = 10003
        // 网络失效
        const val STATUS_NETWORK_DEACTIVE = 10004
        // 播放节目
        const val STATUS_PLAY_PROGRAM = 10201
        // 播放网络
        const val STATUS_PLAY_NETWORK = 10202
        // 下载节目
        const val STATUS_DOWNLOAD_PROGRAM = 10301
        // 下载网络
        const val STATUS_DOWNLOAD_NETWORK = 10302
        // 上传节目
        const val STATUS_UPLOAD_PROGRAM = 10501
        // 上传网络
        const val STATUS_UPLOAD_NETWORK = 10502
        // 音频采集
        const val STATUS_RECORD = 10601
    }
}
