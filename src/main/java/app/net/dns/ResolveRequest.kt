package app.net.dns

/**
 * One name to resolve.
 */
class ResolveRequest(val host: String) {
    override fun toString(): String = "ResolveRequest(host=$host)"
}
