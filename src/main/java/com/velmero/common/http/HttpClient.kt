/*
 * Wraps OkHttp calls in RxJava Observables that emit one ApiResult and then complete, reporting
 * network and parse failures as code -1 rather than through onError. request enqueues the call on
 * the shared, lazily built client and reads the JSON envelope's code, msg and data fields. It
 * converts data by the requested class and forwards any prompt object to PromptHandler. A code of
 * 10003 logs the user out through LoginManger before the result is emitted.
 */
package com.velmero.common.http

import app.event.ApiResult
import app.event.NetworkInterceptor
import app.event.PromptHandler
import app.log.Logger
import com.velmero.common.login.LoginManger
import com.google.gson.Gson
import org.json.JSONObject
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.tls.OkHostnameVerifier
import java.io.IOException
import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory

object HttpClient {

    @JvmStatic
    fun <T> request(request: Request, clazz: Class<T>): Observable<ApiResult<T>> {
        // Each subscription enqueues its own call, so subscribing twice sends the request twice;
        // results are emitted from OkHttp's callback thread.
        return Observable.create(object : ObservableOnSubscribe<ApiResult<T>> {
            override fun subscribe(emitter: ObservableEmitter<ApiResult<T>>) {
                client.newCall(request).enqueue(object : Callback {
                    override fun onResponse(call: Call, response: Response) {
                        // The body can be read only once, so it is kept as a string for both
                        // logging and parsing.
                        val result: String? = response.body?.string()
                        Logger.getLogger("HttpClient").debug("request = $request, response: $result")
                        if (response.code == 200) {
                            // Starts as code -1 with an empty msg; a null or empty body is emitted
                            // unchanged.
                            var value: ApiResult<T> = ApiResult(-1, "", null)
                            if (!(result == null || result.isEmpty())) {
                                try {
                                    val jsonObject = JSONObject(result)
                                    value.code = jsonObject.optInt("code")
                                    value.msg = jsonObject.optString("msg")
                                    // optString gives an empty string rather than null when data
                                    // is absent, and the JSON text when data is a nested object,
                                    // which is what Gson parses below.
                                    val dataStr: String? = jsonObject.optString("data")
                                    try {
                                        // Any and String get the raw text, JSONObject gets the
                                        // parsed object (null if data is not an object), and any
                                        // other class goes through Gson; for example a User class
                                        // with data {"id":1} yields a User, while a Gson failure
                                        // leaves data null but keeps code and msg.
                                        val data: T? = when (clazz) {
                                            Any::class.java -> dataStr as? T
                                            String::class.java -> dataStr as? T
                                            JSONObject::class.java -> jsonObject.optJSONObject("data") as? T
                                            else -> Gson().fromJson(dataStr, clazz) as T
                                        }
                                        value.data = data
                                    } catch (e: Exception) {
                                        Logger.getLogger("HttpClient").error(e)
                                        value.data = null
                                    }
                                    // The check comes after data is set, so the subscriber still
                                    // gets the full result after the local logout.
                                    if (value.code == 10003) {
                                        LoginManger.logout()
                                    }
                                    // A separate try keeps a failing prompt dispatch from
                                    // replacing msg with its exception message.
                                    try {
                                        val prompt = jsonObject.optJSONObject("prompt")
                                        if (prompt != null) {
                                            PromptHandler().dispatch(prompt)
                                        }
                                    } catch (e: Exception) {
                                        Logger.logError(e)
                                    }
                                } catch (e: Exception) {
                                    // Invalid JSON lands here: code stays -1 and msg takes the
                                    // exception message when there is one.
                                    Logger.getLogger("HttpClient").error(e)
                                    e.message?.let { value.msg = it }
                                }
                            }
                            emitter.onNext(value)
                        } else {
                            // Non-200 statuses ignore the body content and report code -1.
                            val value: ApiResult<T> = ApiResult(-1, "", null)
                            emitter.onNext(value)
                        }
                        emitter.onComplete()
                    }

                    override fun onFailure(call: Call, e: IOException) {
                        Logger.getLogger("HttpClient").info("request = $request, failure $e")
                        // msg holds the IOException message, or the text null when it has none.
                        val value: ApiResult<T> = ApiResult(-1, e.message.toString(), null)
                        emitter.onNext(value)
                        emitter.onComplete()
                    }
                })
            }
        })
    }

    /**
     * Built on first access and shared by every request; the interceptor runs on each call.
     */
    val client: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
        builder.hostnameVerifier(OkHostnameVerifier)
        builder.addInterceptor(NetworkInterceptor())

        // Initialising with a null KeyStore makes the factory use the platform's default trusted
        // certificates.
        val trustManagers: Array<TrustManager> = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }.trustManagers
        try {
            val sslContext: SSLContext = SSLContext.getInstance("TLS")
            sslContext.init(null, trustManagers, SecureRandom())
            val sslSocketFactory: SSLSocketFactory = sslContext.socketFactory
            // OkHttp needs the X509TrustManager matching the socket factory, so the first manager
            // from the default factory is passed with it.
            val trustManager: X509TrustManager = trustManagers[0] as X509TrustManager
            builder.sslSocketFactory(
                sslSocketFactory,
                trustManager
            )
        } catch (e: Exception) {
            // If TLS setup throws, the builder keeps OkHttp's own TLS defaults.
            e.printStackTrace()
        }
        builder.build()
    }
}
