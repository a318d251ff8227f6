/*
 * Mirrors Follower's fields; intimacyValue is a primitive Float, so it cannot be null.
 */
package com.velmero.message.data.entity

data class Visitor(
	var userId: String?,
	var band: String?,
	var nickname: String?,
	var portrait: String?,
	var intimacyValue: Float
)
