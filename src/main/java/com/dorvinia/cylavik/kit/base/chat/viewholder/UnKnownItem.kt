/*
 * Fallback chat row that inflates itemview_unknow and binds nothing, so every message it shows
 * looks the same.
 */
package com.dorvinia.cylavik.kit.base.chat.viewholder

import android.view.ViewGroup
import com.dorvinia.cylavik.kit.base.R
import com.dorvinia.cylavik.kit.base.base.BaseChatItemModel
import com.dorvinia.cylavik.kit.base.bean.ChatMessage

class UnKnownItem(parent: ViewGroup?, viewType: Int) : BaseChatItemModel(parent, viewType) {
    override fun setData(chatMessage: ChatMessage) {
    }

    override fun setItemLayoutRes(): Int {
        return R.layout.itemview_unknow
    }
}
