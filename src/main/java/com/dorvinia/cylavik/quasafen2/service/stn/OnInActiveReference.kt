package com.dorvinia.cylavik.quasafen2.service.stn

import app.quasafen.connect.NetworkState

/**
 * NetworkState's onInActive, run by the timer that starts when the app goes to the background.
 */
class OnInActiveReference(private val receiver: NetworkState?) : () -> Boolean {

    /**
     * Active is forced to false whenever the connection is down, so the emitted value is never
     * true while disconnected. The result is always true.
     */
    override fun invoke(): Boolean {
        if (!NetworkState.connected) {
            NetworkState.active = false
        }
        val active = NetworkState.active
        NetworkState.backgroundSubject.onNext(active)
        return true
    }
}
