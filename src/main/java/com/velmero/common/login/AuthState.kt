/*
 * States that LoginManger.toAuthState derives from the stored status number.
 */
package com.velmero.common.login

public enum class AuthState {
    NEW, REGISTER, LOGIN, BAN
}
