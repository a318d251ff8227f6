/*
 * Holds the same nullable user fields as Blacklist, plus a non-null Float intimacyValue.
 */
package com.velmero.message.data.entity

data class Fans(
	var userId: String?,
	var band: String?,
	var nickname: String?,
	var portrait: String?,
	var intimacyValue: Float
)
