package app.model

/**
 * A transport message passed on over EventBus: its type and its body, a JSON text read as name.
 */
class NamedValue(val type: Int, val name: String?)
