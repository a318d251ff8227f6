package app.quasafen.connect

import v.a.l.c

class CallbackConsumer(private val callback: (Any?) -> Unit) : c<Any?> {

    override fun accept(t: Any?) {
        callback(t)
    }
}
