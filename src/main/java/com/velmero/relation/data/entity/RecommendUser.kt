/*
 * Holds one recommended user's profile fields, which CardRecommendAdapter reads to fill a card.
 */
package com.velmero.relation.data.entity

data class RecommendUser(
    val uid: String?,
    val name: String?,
    val location : String?,
    val age : Int,
    val constell : String?,
    val real : Boolean,
    val realName : Boolean,
    val portrait : String?,
    val albums : Int,
    val gender : Int
)
