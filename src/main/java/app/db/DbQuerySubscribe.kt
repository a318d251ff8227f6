package app.db

import com.velmero.common.db.SqlLiteOrm
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Looks up the stored row of clazz whose primary key is id, on the database thread. Emits a list
 * that holds the row, or an empty list when there is none.
 */
class DbQuerySubscribe<T>(private val id: String, private val clazz: Class<T>) :
    ObservableOnSubscribe<List<T>> {

    override fun subscribe(emitter: ObservableEmitter<List<T>>) {
        SqlLiteOrm.dbExecutor.execute {
            try {
                val row = SqlLiteOrm.orm.queryById(id, clazz)
                emitter.onNext(if (row == null) emptyList() else listOf(row))
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.tryOnError(e)
            }
        }
    }
}
