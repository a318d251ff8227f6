package app.db

import com.velmero.common.db.SqlLiteOrm
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Saves the entity on the database thread, replacing the row with the same primary key, and then
 * emits it.
 */
class DbSaveSubscribe<T : Any>(private val entity: T) : ObservableOnSubscribe<T> {

    override fun subscribe(emitter: ObservableEmitter<T>) {
        SqlLiteOrm.dbExecutor.execute {
            try {
                SqlLiteOrm.orm.save(entity)
                emitter.onNext(entity)
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.tryOnError(e)
            }
        }
    }
}
