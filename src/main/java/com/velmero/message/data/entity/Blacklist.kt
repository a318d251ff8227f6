/*
 * Mutable data holder for a user id, band, nickname and portrait, all nullable.
 */
package com.velmero.message.data.entity

data class Blacklist(
	var userId: String?,
	var band: String?,
	var nickname: String?,
	var portrait: String?
)
