package com.velmero.common.entity

/**
 * A feature of the user profile: its code (e.g. "music") and its comma-separated content.
 */
data class Feature(var id: Long, var featureCode: String, var featureContent: String)
