package app.event

/**
 * code 0 marks success; data may still be null.
 */
data class Result<T>(
    var code: Int,
    var msg: String?,
    var data: T?
)
