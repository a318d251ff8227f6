package com.dorvinia.cylavik.sdk.webview.jswebview.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * HybridJSBridge配置实体
 */
@Keep
class WebViewConfig {
    /**
     * 是否启用JsBridge精简版
     */
    @SerializedName("simplify_jsbridge")
    var simplifyJsbridge: String? = null
}
