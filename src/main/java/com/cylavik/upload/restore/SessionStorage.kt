/*
 * Declares how upload sessions are saved or updated, removed, and read back so that interrupted
 * uploads can be resumed.
 */
package com.cylavik.upload.restore

import android.content.Context
import com.cylavik.upload.FiupSession

interface SessionStorage {
    /**
     * 恢复被中断的上传任务
     */
    fun restore(context: Context): List<FiupSession>

    /**
     * 存储上传任务
     */
    fun saveOrUpdate(context: Context, session: FiupSession)

    /**
     * 移除上传任务
     */
    fun remove(context: Context, session: FiupSession)
}
