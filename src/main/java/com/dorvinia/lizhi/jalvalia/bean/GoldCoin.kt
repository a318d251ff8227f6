/*
 * Holds one purchasable coin item that Gson fills from JSON, with each field bound to the key in
 * its annotation. Keys missing from the JSON keep these defaults, so an item without a price reads
 * 0.01.
 */
package com.dorvinia.lizhi.jalvalia.bean

import com.google.gson.annotations.SerializedName

class GoldCoin {
    @SerializedName("goodsId")
    var goodsId: kotlin.String?=null
    @SerializedName("appId")
    var appId= ""
    @SerializedName("goodsName")
    var goodsName= ""
    @SerializedName("goodsDesc")
    var goodsDesc= ""
    @SerializedName("goodsPrice")
    var goodsPrice = .01
    @SerializedName("goodsCurrencyType")
    var goodsCurrencyType= ""
    @SerializedName("internalPurchaseCode")
    var internalPurchaseCode = ""
}
