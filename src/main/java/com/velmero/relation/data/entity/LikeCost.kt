/*
 * Holds a user's remaining count, coin amount and show flag.
 */
package com.velmero.relation.data.entity

data class LikeCost(
    val remainNum: Int,
    val coin: Int,
    val show: Boolean
)
