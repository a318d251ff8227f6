/*
 * Builds a JSON description of the device, app and last known config version, POSTs it to a
 * resource-group endpoint and reports the parsed reply through two callbacks. requestCacheConfig
 * takes the body from getHeaderJson and runs the call as one RxJava chain. Each subscriber is
 * tracked in a shared CompositeDisposable. cancelTask disposes whatever is pending and drops that
 * container, so a later request starts a fresh one.
 */
package com.dorvinia.cylavik.sdk.webview.cache.request

import app.log.Logger
import webview.cache.CacheConfig
import webview.cache.CacheRegistry
import app.util.AppInfo
import app.net.http.HttpRequest
import app.net.http.gson.GsonHttpCall
import app.net.http.callback.CallbackObserver
import app.net.http.callback.RequestTransformer
import app.net.http.callback.ResponseCallback
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Observable
import com.google.gson.JsonObject

const val PLATFORM_ANDROID = "android"

/**
 * rcode 状态码：
 *  0：拉取正常
 *  1：服务端无更新
 *  2：服务器繁忙
 *  3：关闭离线资源
 */
const val RCODE_SUCCESS = 0
const val RCODE_NOT_MODIFIED = 1
const val RCODE_FAILURE = 2
const val RCODE_DISABLE_CACHE = 3

/**
 * 接口更新、停止
 */
class CacheApi {
    /**
     * Created by requestCacheConfig on first need and shared by every request from this instance.
     * It is null again after cancelTask.
     */
    var mCompositeDisposable: CompositeDisposable? = null

    private fun getHeaderJson(): JsonObject {
        val bizInfoObject = JsonObject()
        bizInfoObject.addProperty(
            KEY_DEVICE_ID, CacheConfig.instance.deviceId ?: "")

        bizInfoObject.addProperty(
            KEY_CLIENT_VERSION, AppInfo.buildNumber)

        bizInfoObject.addProperty(
            KEY_COMPONENT_VERSION, "1.0.0")

        bizInfoObject.addProperty(KEY_PF, PLATFORM_ANDROID)

        // Extra entries are added after the fixed fields, and JsonObject.add replaces an existing
        // key, so a same-named entry here overrides deviceId, platform or the others.
        CacheConfig.instance.appExtInfo?.entrySet()
            ?.forEach {
            bizInfoObject.add(it.key, it.value)
        }

        val headerBean = JsonObject()
        headerBean.addProperty(
            KEY_LAST_MODIFIED, CacheRegistry.store.store.name)

        headerBean.addProperty(KEY_APP_ID, CacheConfig.instance.appId)
        headerBean.addProperty(KEY_SUB_APP_ID, CacheConfig.instance.routerId)

        headerBean.add(KEY_BIZ_INFO, bizInfoObject)
        return headerBean
    }

    //请求配置
    var url: String = "https://appconfig.example/api/resourceGroup/fetch"

    /**
     * 请求体字段：
     * lastModified	String	上次拉取离线包配置的最后更新时间
     * clientVersion	int	APP客户端版本号
     * componentVersion	String	webview的版本号
     * platform	String	android
     */
    fun requestCacheConfig(
        onSuccess: (Int, ResponseCacheInfoBean.CacheInfoData) -> Unit,
        onError: (Int, Int, String?) -> Unit
    ) {
        // The labelled this sets the Builder's url from this instance's url. The body is sent as
        // JSON text with body type 2.
        val request = HttpRequest.Builder().apply {
            url = this@CacheApi.url
            val json = getHeaderJson().toString()
            bodyType = if(json != null) { 2 } else { 0 }
            textBody = json
            contentType = "application/json;charset=UTF-8"
            method = "POST"
        }.build()

        // Reuses an existing container so earlier pending requests are still disposed together by
        // cancelTask.
        mCompositeDisposable = mCompositeDisposable ?: CompositeDisposable()
        //输出请求体日志
        Logger.tag("LZRushWeb").info("request body = ${getHeaderJson()})")

        val observer = CallbackObserver(object : ResponseCallback<ResponseCacheInfoBean> {
            override fun onSuccess(responseCacheInfoBean: ResponseCacheInfoBean?) {
                val rcode = responseCacheInfoBean?.rcode
                val data = responseCacheInfoBean?.data
                // A non-zero rcode, for example 1 (no update), goes to onSuccess with an empty
                // CacheInfoData, so the caller acts on the code alone. An rcode of 0 or null with
                // data passes the data, with rcode defaulting to 0. Without data, a status other
                // than 200 goes to onError, with -1 when status is absent. An rcode of 0, no data
                // and status 200 trigger neither callback.
                if (rcode != null && rcode != 0) {
                    onSuccess(rcode, ResponseCacheInfoBean.CacheInfoData())
                }
                else if (data != null) {
                    onSuccess(rcode ?: 0, data)
                }
                //rcode=0 但是存在err输出
                else if (responseCacheInfoBean?.status != 200) {
                    onError(responseCacheInfoBean?.status ?: -1, -1, responseCacheInfoBean?.error)
                }
            }

            override fun onError(errCode: Int, errorString: String?) {
                // Transport failures pass -1 as the second code, matching the server-error branch
                // above.
                onError(errCode, -1, errorString)
            }
        })
        // Building, synchronous execution and Gson parsing each run as a map step of one
        // Observable. The result reaches the ResponseCallback above through the observer.
        GsonHttpCall<ResponseCacheInfoBean>().apply {
            Observable.just(request)
                .map { t -> this.buildRequest(t) }
                .map { t -> GsonHttpCall.executeSync(request, t) }
                .map {
                    t -> this.parseClass(
                        ResponseCacheInfoBean::class.java,
                        t
                    )
                }
                .compose(RequestTransformer())
                .subscribe(observer)
        }
        // Added after subscribe so cancelTask can dispose it along with any other pending request.
        mCompositeDisposable?.add(observer)
    }

    /**
     * clear disposes every tracked request. Nulling the field makes the next requestCacheConfig
     * create a new container.
     */
    fun cancelTask() {
        mCompositeDisposable?.clear()
        mCompositeDisposable = null
    }

    /**
     * deviceId, clientVersion, componentVersion and platform sit inside bizInfo. lastModified,
     * appId and subAppId sit at the top level beside bizInfo.
     */
    companion object {
        private const val KEY_DEVICE_ID = "deviceId"
        private const val KEY_CLIENT_VERSION = "clientVersion"
        private const val KEY_COMPONENT_VERSION = "componentVersion"
        private const val KEY_PF = "platform"
        private const val KEY_LAST_MODIFIED = "lastModified"

        private const val KEY_APP_ID = "appId"
        private const val KEY_SUB_APP_ID = "subAppId"
        private const val KEY_BIZ_INFO = "bizInfo"
    }
}
