package app.chat.photo

import io.reactivex.functions.Consumer

/**
 * Forwards each received value to the wrapped function.
 */
class FunctionConsumer<T>(@JvmField val action: (p0: Long) -> Unit) : Consumer<Any> {

    override fun accept(t: Any) {
        action.invoke(t as Long)
    }

}
