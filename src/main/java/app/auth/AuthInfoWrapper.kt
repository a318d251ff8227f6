/*
 * Mutable holder that groups a user's id, session key, login state and gender into one value.
 */
package app.auth

import com.velmero.common.login.AuthState

data class AuthInfoWrapper(
    var userId: String,
    var sessionKey: String,
    var authState: AuthState,
    var gender: Int
) {
    override fun toString(): String {
        return "AuthInfoWrapper(userId=$userId, sessionKey=$sessionKey, state=$authState, gender=$gender)"
    }
}
