/*
 * Provides the signed-in user: the cached currentUser when set, otherwise a network fetch whose
 * result is cached and saved to the database. When the response carries no data, the user is read
 * from the database by the login user id and passed through UserDbReader and UserDbMapper.
 */
package app.user

import app.db.DbQuerySubscribe
import app.db.DbSaveSubscribe
import app.event.ApiResult
import app.log.Logger
import app.server.ServerHosts
import com.velmero.common.entity.User
import com.velmero.common.http.HttpClient
import com.velmero.common.login.LoginManger
import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.Request

object UserManager {
    /**
     * The object itself, for callers that reach it as UserManager.instance (Java included).
     */
    @JvmField
    val instance: UserManager = this

    /**
     * Set by fetches, here or in UserDbMapper, that carry a user id. While it is null, every read
     * of user starts a new request.
     */
    var currentUser: User? = null
    fun fetchUser(): Observable<User> {
        return HttpClient.request(
            Request.Builder()
                .url(ServerHosts.getUserHost() + "/user/getSelfUserInfo")
                .get()
                .build(),
            User::class.java
        ).flatMap(UserInfoFetcher)
    }

    val user: Observable<User>
        get() {
            val user = currentUser
            if (user == null) {
                return fetchUser()
            }

            return Observable.just(user)
        }

    object UserInfoFetcher : Function<ApiResult<User>, Observable<User>> {
        override fun apply(t: ApiResult<User>): Observable<User> {
            return if (t.data == null) {
                Observable.create(
                    DbQuerySubscribe(
                        LoginManger.userId,
                        User::class.java
                    )
                ).map(UserDbReader).flatMap(UserDbMapper)
            } else {
                Logger.getLogger("UserInfoManger").info("get data form network")
                // A user with a null or empty id is still emitted but neither cached nor saved, so
                // the next read of user fetches again.
                t.data?.takeIf { !it.userId.isNullOrEmpty() }?.let {
                    Logger.getLogger("UserInfoManger").info("save user info")
                    currentUser = it
                    Observable.create(DbSaveSubscribe(it))
                        .subscribe({}, { e -> Logger.getLogger("UserInfoManger").error(e) })
                }
                Observable.just(t.data!!)
            }
        }
    }
}
