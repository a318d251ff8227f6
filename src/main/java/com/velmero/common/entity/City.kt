package com.velmero.common.entity

/**
 * Equality and hash code depend only on name.
 */
data class City(var name: String)
