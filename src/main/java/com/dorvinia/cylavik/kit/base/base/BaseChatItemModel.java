package com.dorvinia.cylavik.kit.base.base;

import android.view.ViewGroup;

import com.dorvinia.cylavik.kit.base.bean.ChatMessage;

import core.base.app.ui.list.adapter.delegate.BaseItemModel;

/**
 * Item of the chat message list. Subclasses need a public (ViewGroup, int) constructor, since
 * DefaultItemDelegate builds the registered classes by reflection. The view helpers (getView,
 * setText, setVisible, setImageBitmap, addOnClickListener, getContext) come from BaseItemModel.
 */
public abstract class BaseChatItemModel extends BaseItemModel<ChatMessage> {

    public BaseChatItemModel(ViewGroup parent, int viewType) {
        super(parent, viewType);
    }

    /** Binds one message; subclasses may take it as nullable or not. */
    public abstract void setData(ChatMessage chatMessage);

    /** Layout inflated for this item. */
    public abstract int setItemLayoutRes();
}
