/*
 * Binds a system tip by writing its text into the single tip TextView. Unlike the other items, it
 * does no shared header, avatar or status handling, and it ignores content of any other type.
 */
package com.velmero.im.chat.viewholder

import android.view.ViewGroup

import com.velmero.im.R
import com.velmero.im.entity.msgcontent.SystemTipsContent
import com.dorvinia.cylavik.kit.base.base.BaseChatItemModel
import com.dorvinia.cylavik.kit.base.bean.ChatMessage

class SystemTipsItem(parent: ViewGroup, viewType: Int) : BaseChatItemModel(parent, viewType) {

    override fun setItemLayoutRes(): Int {
        return R.layout.itemview_system_tips
    }

    override fun setData(chatMessage: ChatMessage?) {
        val msg = chatMessage?.content

        if (msg is SystemTipsContent) {
            setText(R.id.tv_system_tips, msg.text)
        }
    }
}
