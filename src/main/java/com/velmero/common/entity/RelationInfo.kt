/*
 * Holds follow, like and block flags, serializable through standard Java serialization.
 */
package com.velmero.common.entity

import java.io.Serializable

data class RelationInfo(var follow: Boolean, var like: Boolean, var block: Boolean) : Serializable {}
