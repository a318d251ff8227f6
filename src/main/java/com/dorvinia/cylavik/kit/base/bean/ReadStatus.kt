/*
 * Key and values for a message's read state in its local extra.
 */
package com.dorvinia.cylavik.kit.base.bean

object ReadStatus {

    const val READ_STATUS = "READ_STATUS"

    const val UNREAD = 0

    const val PLAYING = 1

    const val READ = 2
}
