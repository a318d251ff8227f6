/*
 * One history entry: a description, a millisecond timestamp later passed to Date, and a signed
 * balance change.
 */
package com.velmero.recharge.data.entity

data class CoinsOrRedBeanHistory(val desc: String?, val time: Long, var balance: Float)
