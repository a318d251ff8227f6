/*
 * Pairs a nullable type with an array of job strings.
 */
package com.velmero.user.data.entity

data class Job (var type:String?,var job:Array<String>)
