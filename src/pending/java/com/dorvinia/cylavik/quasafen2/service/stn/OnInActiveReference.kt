package com.dorvinia.cylavik.quasafen2.service.stn

import app.quasafen.connect.NetworkState
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class OnInActiveReference(receiver: NetworkState?) :
    FunctionReference(0, receiver), Function0<Boolean> {
    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(NetworkState::class.java)
    override val name: String
        get() = "onInActive"
    override fun getSignature(): String = "onInActive()Z"

    /**
     * Active is forced to false whenever the connection is down, so the emitted value is never
     * true while disconnected. The result is always true.
     */
    override fun invoke(): Boolean {
        if (!NetworkState.connected) {
            NetworkState.active = false
        }
        val active = NetworkState.active
        NetworkState.backgroundSubject.emit(active)
        return true
    }
}
