/*
 * Holds an order response that Gson fills from JSON. String fields default to empty and the
 * numeric fields to 0 when their keys are absent.
 */
package com.dorvinia.lizhi.jalvalia.bean

import com.google.gson.annotations.SerializedName

class PreventOrder {
    @SerializedName("orderId")
    var orderId: String = ""
    @SerializedName("payParams")
    var payParams: String = ""
    @SerializedName("orderAmount")
    var orderAmount:Long=0
    @SerializedName("rechargeId")
    var rechargeId:String=""
    @SerializedName("msg")
    var msg:String=""
    @SerializedName("createTime")
    var createTime:Long=0
}
