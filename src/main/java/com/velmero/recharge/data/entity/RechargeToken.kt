/*
 * Wraps a single recharge token string, which may be null.
 */
package com.velmero.recharge.data.entity

data class RechargeToken(var token: String?)
