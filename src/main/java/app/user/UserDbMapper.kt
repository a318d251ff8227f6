/*
 * Takes a user loaded from the database and, if it has a user id, makes it UserManager's current
 * user and saves it again without waiting for the result. The user is emitted unchanged either
 * way.
 */
package app.user

import app.db.DbSaveSubscribe
import app.log.Logger
import com.velmero.common.entity.User
import io.reactivex.Observable
import io.reactivex.functions.Function

object UserDbMapper : Function<User, Observable<User>> {
    override fun apply(t: User): Observable<User> {
        Logger.getLogger("UserInfoManger").info("get data form db")
        t.takeIf { it.userId.isNotEmpty() }?.let {
            Logger.getLogger("UserInfoManger").info("save user info")
            UserManager.currentUser = it
            Observable.create(DbSaveSubscribe(it))
                .subscribe({}, { e -> Logger.getLogger("UserInfoManger").error(e) })
        }
        return Observable.just(t)
    }
}
