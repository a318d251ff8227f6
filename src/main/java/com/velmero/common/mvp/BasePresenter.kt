/*
 * Presenter contract for the app's MVP screens: a lifecycle observer with one start entry point.
 */
package com.velmero.common.mvp

import androidx.lifecycle.LifecycleObserver

interface BasePresenter : LifecycleObserver {
    fun start()
}
