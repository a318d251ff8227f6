/*
 * Turns the reply to an upload check request into one call of the callback. That call carries an
 * UploadException with the result code and message, the polling interval, the cost and extra. The
 * body is parsed into UploadCheckApi.ApiResult with the shared gson, and any parse failure yields
 * null.
 */
package com.cylavik.upload.domain

import com.cylavik.upload.exception.UploadException
import com.cylavik.upload.util.gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Parses the check response and reports it; network failures are reported with code 600.
 */
internal class CheckCallback(private val callback: (exception: UploadException, interval: Int, cost: Int?, extra: String?) -> Unit) :
    Callback {
    override fun onResponse(call: Call, response: Response) {
        val result = runCatching {
            gson.fromJson(response.body?.string(), UploadCheckApi.ApiResult::class.java)
        }.getOrNull()
        // Success needs both an HTTP 2xx status and a parsed body. A missing rcode becomes 0 and a
        // missing interval becomes 5.
        if (response.isSuccessful && result != null) {
            callback(
                UploadException(result.rcode ?: 0, result.message),
                result.interval ?: 5,
                result.cost,
                result.extra
            )
        } else {
            // The server rcode takes precedence over the HTTP status. For example, a 500 reply
            // with an unparsable body reports code 500, and the interval is always 5 here.
            val code = result?.rcode
            callback(UploadException(code ?: response.code, result?.message), 5, result?.cost, result?.extra)
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        callback(UploadException(600, e.message, e), 5, null, null)
    }
}
