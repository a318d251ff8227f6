package com.dorvinia.cylavik.kit.base.base;

import android.view.ViewGroup;

import com.dorvinia.cylavik.kit.base.bean.Conversation;

import core.base.app.ui.list.adapter.delegate.BaseItemModel;

/**
 * Item of the conversation list. A class set as IM5KitConfig.conversationItemView extends this and
 * needs a public (ViewGroup, int) constructor. The view helpers come from BaseItemModel.
 */
public abstract class BaseConversationItemModel extends BaseItemModel<Conversation> {

    public BaseConversationItemModel(ViewGroup parent, int viewType) {
        super(parent, viewType);
    }

    public abstract void setData(Conversation data);

    public abstract int setItemLayoutRes();
}
