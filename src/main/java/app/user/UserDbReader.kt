package app.user

import com.velmero.common.entity.User
import io.reactivex.functions.Function

/**
 * Takes the stored user out of the query result; with no stored row it gives an empty User, whose
 * userId is "".
 */
object UserDbReader : Function<List<User>, User> {
    override fun apply(t: List<User>): User {
        return t.firstOrNull() ?: User()
    }
}
