/*
 * Wraps a possibly null login state in a single value object.
 */
package app.auth

import com.velmero.common.login.AuthState

data class AuthStateChange(val authState: AuthState?) {

    override fun toString(): String = "OnAuthStateChange(state=$authState)"

}
