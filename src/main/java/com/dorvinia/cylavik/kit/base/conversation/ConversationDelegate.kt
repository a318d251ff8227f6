/*
 * Builds the model for each conversation list row, using the item view class from the kit config
 * when one is set and ConversationListItem otherwise.
 */
package com.dorvinia.cylavik.kit.base.conversation

import android.view.ViewGroup

import com.dorvinia.cylavik.kit.base.IM5KitClient
import com.dorvinia.cylavik.kit.base.bean.Conversation
import com.dorvinia.cylavik.kit.base.conversation.adapter.ConversationListItem

import core.base.app.ui.list.adapter.delegate.BaseItemDelegate
import core.base.app.ui.list.adapter.delegate.BaseItemModel

/**
 * 会话列表 Delegate
 */
class ConversationDelegate : BaseItemDelegate<Conversation>() {
    override fun onCreateItemModel(
        parent: ViewGroup?,
        viewType: Int
    ): BaseItemModel<Conversation> {
        // A custom item view class from the config takes precedence over the default item
        IM5KitClient.instance.config?.conversationItemView?.let {
            // The configured class is built by reflection: getConstructor throws
            // NoSuchMethodException unless it declares a public (ViewGroup, int) constructor, and
            // the unchecked cast assumes it extends BaseItemModel<Conversation>.
            val constructor = it.getConstructor(ViewGroup::class.java, Int::class.java)
            return constructor.newInstance(parent, viewType) as BaseItemModel<Conversation>
        }
        return ConversationListItem(parent, viewType)
    }
}
