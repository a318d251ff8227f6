package com.velmero.common.entity

/**
 * Equality and hash code depend only on name, which may be null.
 */
data class City(var name: String?)
