/*
 * Holds the shared numeric constants of the network service: network-type codes, task priorities,
 * retry and size limits, and the timeouts, package lengths and cost times used for adaptive task
 * timing. It also holds task-failure and network-quality codes, error codes, authentication states
 * and a push command id. Every member is a const val, so Kotlin inlines the value into each caller
 * at compile time; after changing one, all code using it must be rebuilt. Members marked internal
 * are visible only inside this module.
 */
package com.dorvinia.cylavik.quasafen2.service

import androidx.annotation.Keep

@Keep
object Const {

    ///////////////////////////////////////////////////////////////////////////
    // 任务发送类型
    ///////////////////////////////////////////////////////////////////////////

    const val ENoNet = -1
    /**
     * Together with ENoNet above, these give four distinct network-type codes: -1 and 1 to 3.
     */
    const val EWifi = 1
    const val EMobile = 2
    const val EOtherNet = 3

    ///////////////////////////////////////////////////////////////////////////
    // 任务优先级
    ///////////////////////////////////////////////////////////////////////////
    const val ETASK_PRIORITY_HIGHEST = 0
    /**
     * Priorities run from 0 (highest) to 5 (lowest), with 3 as normal, so a smaller number means a
     * higher priority.
     */
    const val ETASK_PRIORITY_1 = 1
    const val ETASK_PRIORITY_2 = 2
    const val ETASK_PRIORITY_NORMAL = 3 //正常优先级
    const val ETASK_PRIORITY_4 = 4
    const val ETASK_PRIORITY_LOWEST = 5

    ///////////////////////////////////////////////////////////////////////////
    // 任务
    ///////////////////////////////////////////////////////////////////////////
    /**
     * 任务最大接受的大小 256 * 1024
     */
    internal const val kMaxRecvLen = 262144
    /**
     * 调度器任务失败重试时间毫秒
     */
    const val DEF_TASK_RETRY_INTERNAL = 3000L // 3 seconds
    /**
     * 调度器失败重试次数
     */
    const val DEF_TASK_RETRY_COUNT = 2


    /**
     * Interval tags: normal is 0 and failure is -1, and the meet-expectation tags rise from 1 to 4
     * with the package size class.
     */
    internal const val KDynTimeTaskNormalTag = 0                           //任务间隔标签：正常
    const val kDynTimeTaskFailedTag = -1                                   //任务间隔标签：失败
    const val kDynTimeTaskMeetExpectTag = 1                                //任务间隔标签：超过预期
    const val kDynTimeTaskMidPkgMeetExpectTag = 2                          //任务间隔标签：中等包长达到预期
    const val kDynTimeTaskBigPkgMeetExpectTag = 3                          //任务间隔标签：大包长达到预期
    const val kDynTimeTaskBiggerPkgMeetExpectTag = 4                       //任务间隔标签：超大包长达到预期
    /**
     * -1 marks an invalid package length, the same value as the failure tag above.
     */
    const val kDynTimeTaskFailedPkgLen = -1                                 //包长：无效
    const val kDynTimeMinNormalPkgCount = 6                                 //至少一定个数正常包才能认为是表现不错，比较稳定
    internal const val kDynTimeMaxContinuousExcellentCount = 10                   //连续得到kExcellent最多个数
    const val kDynTimeCountExpireTime = 5 * 60 * 1000L                      //类别过期时间：5 mins
    /**
     * First-package timeouts come in Wi-Fi/GPRS pairs here and below; in each pair the Wi-Fi value
     * is the smaller.
     */
    const val kBaseFirstPackageWifiTimeout = 12000                 //初始时首包发送的超时时间：wifi
    const val kBaseFirstPackageGPRSTimeout = 15000                 //初始时首包发送的超时时间：gprs
    const val kDynTimeFirstPackageWifiTimeout = 7000                        //上次dns解析到现在包数量不足时首包发送的超时时间：wifi
    const val kDynTimeFirstPackageGPRSTimeout = 10000                       //上次dns解析到现在包数量不足时首包发送的超时时间：gprs
    internal const val kDynTimeExtraWifiTimeout = 10000                           //dns解析后拼接值：wifi
    internal const val kDynTimeExtraGPRSTimeout = 15000                           //dns解析后拼接值：gprs
    internal const val kMaxFirstPackageWifiTimeout = 22000                        //上次dns解析到现在包数量不足时首包发送的最大超时时间：wifi
    internal const val kMaxFirstPackageGPRSTimeout = 30000                        //上次dns解析到现在包数量不足时首包发送的最大超时时间：gprs
    /**
     * Package length classes in bytes are 3072, 10240 and 30720. The cost times below pair with
     * each class, with Wi-Fi lower than GPRS, and they rise with size from 500 to 6000 for Wi-Fi
     * and from 1000 to 7000 for GPRS.
     */
    const val kDynTimeSmallPackageLen = 3 * 1024                            //小包包长：3K
    const val kDynTimeSmallPackageWifiCosttime = 500                //小包耗时：wifi
    const val kDynTimeSmallPackageGPRSCosttime = 1000               //小包耗时：gprs
    const val kDynTimeMiddlePackageLen = 10 * 1024                          //中等包包长：10K
    const val kDynTimeMiddlePackageWifiCosttime = 2000              //中等包耗时：wifi
    const val kDynTimeMiddlePackageGPRSCosttime = 3000              //中等包耗时：gprs
    const val kDynTimeBigPackageLen = 30 * 1024                             //大包包长：30K
    const val kDynTimeBigPackageWifiCosttime = 4000                 //大包耗时：wifi
    const val kDynTimeBigPackageGPRSCosttime = 5000                 //大包耗时：gprs
    const val kDynTimeBiggerPackageWifiCosttime = 6000              //超大包耗时：wifi
    const val kDynTimeBiggerPackageGPRSCosttime = 7000              //超大包耗时：gprs
    /**
     * Minimum rates in bytes per second: 4096 for GPRS and 12288 for Wi-Fi.
     */
    internal const val kGPRSMinRate = 4 * 1024                                    // GPRS min 4K/s
    internal const val kWifiMinRate = 12 * 1024                                   // Wifi min 12K/s
    /**
     * Send interval and next-task delay are again paired with Wi-Fi lower: 8000 against 12000, and
     * 1500 against 3000.
     */
    const val kWifiPackageInterval = 8000                           //包发送间隔时间：wifi
    const val kGPRSPackageInterval = 12000                          //包发送间隔时间：gprs
    internal const val kWifiTaskDelay = 1500                                      //下次任务上报延迟执行时间：wifi
    internal const val kGPRSTaskDelay = 3000                                      //下次任务上报延迟执行时间：gprs

    ///////////////////////////////////////////////////////////////////////////
    // 网路情况
    ///////////////////////////////////////////////////////////////////////////
    const val kTaskFailHandleNoError = 0                       //ect=0
    const val kTaskFailHandleDefault = -1                      //无错误时置为kExcellent
    const val kTaskFailHandleRWTimeout = -10                   //一次读写超时,kBad
    const val kTaskFailHandleRetryTask = -11                   //任务重试,kServerFailed
    const val kTaskFailHandleRetryAllTasks = -12               //全部任务重试,kServerFailed
    const val kTaskFailHandleSessionTimeout = 252              //因session timeout导致一次读写超时,kServerDown
    const val kTaskFailHandleTaskTimeout = -15                 //因任务超时导致未发送,并进行降级处理,kServerFailed
    const val kTaskFailHandleTaskEnd = -14                     //任务结束
    const val kNetworkUnkown = -1    //未知
    const val kNetworkUnavailable = 0    //不可用
    const val kGateWayFailed = 1    //发包成功但回包解析错误
    const val kServerFailed = 2    //服务器处理错误
    const val kBad = 3    //认为网络差
    /**
     * kExcellent shares the value 2 with kServerFailed, and kEValuating below shares 1 with
     * kGateWayFailed, so a comparison against one of these also matches the other.
     */
    const val kExcellent = 2 // 网络不包不丢, 认为网络优秀
    const val kServerDown = 5    //服务器DOWN的错误码
    const val kEValuating = 1    //评估中


    ///////////////////////////////////////////////////////////////////////
    const val kEctOK = 0
    /**
     * Ect category codes use 0 for success and small positive categories; the long-link timeouts
     * sit at -500 to -502, apart from the local codes.
     */
    const val kEctLocal = 2
    const val kEctEnDecode = 4
    const val kEctNetMsgXP = 3
    const val kEctLongFirstPkgTimeout = -500
    const val kEctLongPkgPkgTimeout = -501
    const val kEctLongReadWriteTimeout = -502

    /**
     * Local error codes are negative from -1 to -14 and overlap numerically with other groups; for
     * example, kEctLocalAuthFailed equals kTaskFailHandleRWTimeout. They only have meaning
     * together with their group.
     */
    const val kEctLocalTaskTimeout = -1
    const val kEctLocalTaskRetry = -2
    const val kEctLocalStartTaskFail = -3
    const val kEctLocalAntiAvalanche = -4
    const val kEctLocalChannelSelect = -5
    const val kEctLocalNoNet = -6
    const val kEctLocalCancel = -7
    const val kEctLocalClear = -8
    const val kEctLocalReset = -9
    const val kEctLocalAuthFailed = -10 /* 认证失败 */
    const val kEctLocalTaskParam = -12 /* 任务参数错误 */
    const val kEctLocalCgiFrequcencyLimit = -13 /* CGI请求过于频繁 */
    const val kEctLocalChannelID = -14 /* channelid错误 */

    // 认证状态
    const val AUTH_NONE = 0
    const val AUTH_PENDING = 1
    const val AUTH_OK = 2
    const val AUTH_FAIL = 3

    /**
     * Push of the remote config: the body is AppConfig's extend json as text.
     */
    const val CMD_PUSH_APP_CONFIG = 0x130
}
