/*
 * Immutable value embedded in BlindAllInfo; besides status, desc is also non-nullable, so
 * construction needs a real string for it.
 */
package com.velmero.blind.entity

/**
 * Same fields as PrisaNexInfo minus id; status is the only non-nullable field.
 */
data class Record(
    val address: String?,
    val desc: String,
    val feel: String?,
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
     * The string lists fields in declaration order; a field added to the constructor is not
     * printed unless it is listed here too.
     */
    override fun toString(): String {
        return "Record(address=$address, desc=$desc, feel=$feel, minPhotos=$minPhotos, photos=$photos, portrait=$portrait, rightPortrait=$rightPortrait, rightUserId=$rightUserId, rightUsername=$rightUsername, status=$status, theme=$theme, time=$time, userId=$userId, username=$username)"
    }
}
