/*
 * Holds a banner's required action string and an optional URL.
 */
package com.velmero.blind.entity

data class BlindBanner(
    val action: String,
    val url: String?
) {
    override fun toString(): String {
        return "BlindBanner(action=$action, url=$url)"
    }
}
