/*
 * Pairs a nullable name with a nullable action, compared by value.
 */
package com.velmero.common.entity

data class ActionInfo(var name: String?, var action: String?)
