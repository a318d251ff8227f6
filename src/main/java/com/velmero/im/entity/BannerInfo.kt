/*
 * Serializable pair of nullable action and url strings, both printed by toString.
 */
package com.velmero.im.entity

import java.io.Serializable

data class BannerInfo(var action: String?, var url: String?) : Serializable {
    override fun toString(): String {
        return "BannerInfo(action=$action, url=$url)"
    }
}
