/*
 * Describes a purchasable recharge item with a name, description, price and two identifiers.
 */
package com.velmero.recharge.data.entity

data class RechargeGood(
        val name: String?,
        var desc: String?,
        var price: Long,
        var id: String?,
        var iapId: String?
)
