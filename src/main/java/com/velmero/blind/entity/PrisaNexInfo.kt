/*
 * Immutable data holder of nullable strings and photo lists around one Int status; equality and
 * copy come from the generated data-class members.
 */
package com.velmero.blind.entity

data class PrisaNexInfo(
    val address: String?,
    val desc: String?,
    val feel: String?,
    val id: String?,
    val minPhotos: List<String>?,
    val photos: List<String>?,
    val portrait: String?,
    val rightPortrait: String?,
    val rightUserId: String?,
    val rightUsername: String?,
    val status: Int,
    val theme: String?,
    val time: String?,
    val userId: String?,
    val username: String?
) {
    /**
     * This override replaces the generated toString, so any new constructor field must be added
     * here by hand to appear.
     */
    override fun toString(): String {
        return "PrisaNexInfo(address=$address, desc=$desc, feel=$feel, id=$id, minPhotos=$minPhotos, photos=$photos, portrait=$portrait, rightPortrait=$rightPortrait, rightUserId=$rightUserId, rightUsername=$rightUsername, status=$status, theme=$theme, time=$time, userId=$userId, username=$username)"
    }
}
