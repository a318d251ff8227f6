/*
 * Provides lazily created process-wide instances plus small helpers for hashing a file and
 * scheduling work on a Handler.
 */
package com.cylavik.upload.util

import android.os.Handler
import android.os.Looper
import app.sync.Md5Util
import com.google.gson.Gson
import java.io.FileInputStream
import java.io.InputStream
import java.security.MessageDigest

/**
 * 提供全局Gson
 */
val gson by lazy { Gson() }
/**
 * Runnables posted here run on the main thread.
 */
val handler by lazy { Handler(Looper.getMainLooper()) }

/**
 * 计算文件的Md5值
 */
fun fileToMD5(filePath: String): String? {

    var inputStream: InputStream? = null
    try {
        inputStream = FileInputStream(filePath)
        val buffer = ByteArray(1024)
        val digest = MessageDigest.getInstance("MD5")
        var numRead = 0
        // Reads 1 KB chunks until read() returns -1, and skips the update for empty reads.
        while (numRead != -1) {
            numRead = inputStream.read(buffer)
            if (numRead > 0)
                digest.update(buffer, 0, numRead)
        }
        return Md5Util.toHex(digest.digest())
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        // Close errors are swallowed so they cannot replace the computed result.
        try {
            inputStream?.close()
        } catch (e: Exception) {
        }
    }
    return null
}

inline fun postDelay(handler: Handler, delayInMillis: Long, crossinline runnable: () -> Unit) {
    // crossinline is required because the lambda is invoked from inside the Runnable object rather
    // than from the inline body.
    handler.postDelayed(object : Runnable {
        override fun run() {
            runnable.invoke()
        }
    }, delayInMillis)

}
