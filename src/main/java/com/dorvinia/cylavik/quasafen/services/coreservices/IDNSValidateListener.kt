/*
 * Declares no callback methods and only exposes three string event constants.
 */
package com.dorvinia.cylavik.quasafen.services.coreservices

import androidx.annotation.Keep

/**
 * DNS验证结果回调接口
 */
interface IDNSValidateListener {

    @Keep
    companion object {

        /**
         * Each constant's value is the same as its own name.
         */
        const val NET_CONN_SUCCESS = "NET_CONN_SUCCESS"
        const val NET_CHECK_ACTION = "NET_CHECK_ACTION"
        const val NET_CONN_FAIL = "NET_CONN_FAIL"
    }
}
