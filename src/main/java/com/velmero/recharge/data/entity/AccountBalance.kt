/*
 * Holds an account's coin and integral amounts, either of which may be null.
 */
package com.velmero.recharge.data.entity

data class AccountBalance(
        var coin: Int?,
        var integral: Int?
)
