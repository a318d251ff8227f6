/*
 * Has the same five fields as Fans, and data-class equality compares all five.
 */
package com.velmero.message.data.entity

data class Follower(
	var userId: String?,
	var band: String?,
	var nickname: String?,
	var portrait: String?,
	var intimacyValue: Float
)
