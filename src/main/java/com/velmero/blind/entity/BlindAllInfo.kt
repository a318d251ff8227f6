/*
 * Pairs an optional description with one required Record.
 */
package com.velmero.blind.entity

data class BlindAllInfo(
    val desc: String?,
    val record: Record
) {
    override fun toString(): String {
        return "BlindAllInfo(desc=$desc, record=$record)"
    }
}
