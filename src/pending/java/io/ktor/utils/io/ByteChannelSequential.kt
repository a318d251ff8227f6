/*
 * Extensions on ByteChannelSequentialBase, deprecated at error level, that only delegate to
 * internal implementations; Kotlin code that calls them fails to compile.
 */
package io.ktor.utils.io

import io.ktor.utils.io.internal.copyToSequentialImpl
import io.ktor.utils.io.internal.joinToImpl

/**
 * limit defaults to Long.MAX_VALUE, so by default the copy has no practical cap.
 */
@Deprecated("This is going to become internal. Use ByteReadChannel receiver instead.", level = DeprecationLevel.ERROR)
public suspend fun ByteChannelSequentialBase.copyTo(dst: ByteChannelSequentialBase, limit: Long = Long.MAX_VALUE): Long =
    copyToSequentialImpl(this, dst, limit)

@Deprecated("This is going to become internal. Use ByteReadChannel receiver instead.", level = DeprecationLevel.ERROR)
public suspend fun ByteChannelSequentialBase.joinTo(dst: ByteChannelSequentialBase, closeOnEnd: Boolean) {
    joinToImpl(this, dst, closeOnEnd)
}
