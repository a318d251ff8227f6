/*
 * Stores each FiupSession as Gson JSON in the private "http_upload" SharedPreferences under its
 * requestId, so saving the same id again overwrites the earlier entry. restore() works only once:
 * it decodes every entry, then clears the whole file, so a session must be saved again to be
 * restored later. Every write uses apply(), which persists asynchronously.
 */
package com.cylavik.upload.restore

import android.content.Context
import com.cylavik.upload.FiupSession
import com.cylavik.upload.util.gson
import app.log.Logger

object SessionStorageImpl : SessionStorage {
    override fun remove(context: Context, session: FiupSession) {
        context.getSharedPreferences("http_upload", Context.MODE_PRIVATE)
                .edit()
                .remove(session.requestId)
                .apply()
    }

    override fun restore(context: Context): List<FiupSession> {
        val sp = context.getSharedPreferences("http_upload", Context.MODE_PRIVATE)
        // Each stored value is cast to String before decoding.
        return sp.all.map { entry ->
            gson.fromJson(entry.value as String, FiupSession::class.java)
        }.also {
            sp.edit().clear().apply()
            Logger.tag("FiUp").log("${it.size}个上传任务待恢复")
        }
    }

    override fun saveOrUpdate(context: Context, session: FiupSession) {
        context.getSharedPreferences("http_upload", Context.MODE_PRIVATE)
                .edit()
                .putString(session.requestId, gson.toJson(session))
                .apply()
    }

}
