/*
 * Holds nullable coin and integral counts; toString matches the data-class default format.
 */
package com.velmero.im.entity

/**
 * 打赏余额
 */
data class AccountBalance(var coin: Int?,//金币
                            var integral: Int? ) {

    override fun toString(): String {
        return "AccountBalance(coin=$coin, integral=$integral)"
    }
}
