/*
 * Holds the database store for the whole process, opened on first use of orm from the app context,
 * and a single-thread executor whose DB_Thread runs database tasks one at a time in submission
 * order.
 */
package com.velmero.common.db

import app.db.BaseDbStore
import app.util.AppContext

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

object SqlLiteOrm {

    val orm: BaseDbStore by lazy {
        BaseDbStore.create(AppContext.getContext(), "talletra.db")
    }

    val dbExecutor: ExecutorService =
        Executors.newSingleThreadExecutor(DbThreadFactory())

    private class DbThreadFactory : ThreadFactory {
        override fun newThread(runnable: Runnable): Thread {
            val thread = Thread(runnable)
            thread.name = "DB_Thread"
            return thread
        }
    }

}
