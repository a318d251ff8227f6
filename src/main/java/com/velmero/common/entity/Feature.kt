package com.velmero.common.entity

/**
 * The id must always be supplied; the code and content may be null.
 */
data class Feature(var id: Long, var featureCode: String?, var featureContent: String?)
