package com.dorvinia.cylavik.ui.recyclerview.adapter;

import core.base.app.ui.list.adapter.delegate.BaseItemDelegate;
import core.base.app.ui.list.adapter.entity.MultiItemEntity;

/** LzQuickAdapter whose view type for each row is the row's getItemType(). */
public class LzMultiItemQuickAdapter<T extends MultiItemEntity> extends LzQuickAdapter<T> {

    public LzMultiItemQuickAdapter(BaseItemDelegate<T> delegate) {
        super(delegate);
    }

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        return item == null ? 0 : item.getItemType();
    }
}
