/*
 * Each log level has two functions: the one-argument form uses TAG, and the two-argument form
 * prefixes the current thread name. With RDSAgent.enableLogz set, the line goes to Logger;
 * otherwise it goes to android.util.Log, but only in a debuggable build; otherwise it is dropped.
 * The debuggable flag is read once, lazily, from the application context.
 */
package com.dorvinia.cylavik.rds.util

import android.content.pm.ApplicationInfo
import android.util.Log
import com.dorvinia.cylavik.rds.RDSAgent
import app.log.Logger
import app.util.AppContext

const val TAG = "RDS_v2"

/**
 * This is evaluated on first access only, so AppContext must be ready by the first log call that
 * falls back to this branch.
 */
val debug by lazy {
    val appContext = AppContext.getContext()
        (appContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}

fun v(log: String) {
    v(TAG, log)
}

fun v(tag: String, log: String) {
    if (RDSAgent.enableLogz) {
        Logger.forTag(tag).verbose("${Thread.currentThread().name} - $log")
    } else if (debug) {
        Log.v(tag, "${Thread.currentThread().name} - $log")
    }
}


fun i(log: String) {
    i(TAG, log)
}

fun i(tag: String, log: String) {
    if (RDSAgent.enableLogz) {
        Logger.forTag(tag).info("${Thread.currentThread().name} - $log")

    } else if (debug) {
        Log.i(tag, "${Thread.currentThread().name} - $log")
    }
}


fun d(log: String) {
    d(TAG, log)
}

fun d(tag: String, log: String) {
    if (RDSAgent.enableLogz) {
        Logger.forTag(tag).debug("${Thread.currentThread().name} - $log")
    } else if (debug) {
        Log.d(tag, "${Thread.currentThread().name} - $log")

    }
}


fun w(log: String) {
    w(TAG, log)
}

fun w(tag: String, log: String) {
    if (RDSAgent.enableLogz) {
        Logger.forTag(tag).warn("${Thread.currentThread().name} - $log")
    } else if (debug) {
        Log.w(tag, "${Thread.currentThread().name} - $log")

    }
}


fun e(log: String) {
    e(TAG, log)
}

fun e(tag: String, log: String) {
    if (RDSAgent.enableLogz) {
        Logger.forTag(tag).error("${Thread.currentThread().name} - $log")
    } else if (debug) {
        Log.e(tag, "${Thread.currentThread().name} - $log")

    }
}

/**
 * Passes the throwable itself so that its stack trace is kept.
 */
fun e(e: Throwable) {
    if (RDSAgent.enableLogz) {
        Logger.forTag(TAG).error(e)
    } else if (debug) {
        Log.e(TAG, "错误：", e)

    }
}
