/*
 * Serializable gift record; coin and integral are Float, unlike AccountBalance's Int?, so
 * comparing them needs a conversion.
 */
package com.velmero.im.entity

import java.io.Serializable

/**
 * 礼物信息
 */
data class PresentInfo(var id: String?,//礼物标识
                        var name: String?,//名称
                        var coin: Float,//金币
                        var icon: String?,//icon地址
                        var integral: Float): Serializable {//积分

    override fun toString(): String {
        return "PresentInfo(id=$id, name=$name, coin=$coin, icon=$icon, integral=$integral)"
    }
}
