package app.event

/**
 * code 0 marks success; data may still be null.
 */
data class ApiResult<T>(
    @JvmField var code: Int,
    @JvmField var msg: String?,
    @JvmField var data: T?
)
