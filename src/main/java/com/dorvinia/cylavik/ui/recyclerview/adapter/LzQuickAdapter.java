package com.dorvinia.cylavik.ui.recyclerview.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import core.base.app.ui.list.adapter.delegate.BaseItemDelegate;
import core.base.app.ui.list.adapter.delegate.BaseItemModel;

/**
 * Adapter whose rows are item models made by a BaseItemDelegate. All rows have view type 0 here;
 * LzMultiItemQuickAdapter takes the type from each row.
 */
public class LzQuickAdapter<T> extends BaseQuickAdapter<T, LzQuickAdapter.ItemHolder<T>> {

    /** View holder that carries the row's item model. */
    public static class ItemHolder<T> extends RecyclerView.ViewHolder {
        public final BaseItemModel<T> model;

        public ItemHolder(BaseItemModel<T> model) {
            super(model.getItemView());
            this.model = model;
        }
    }

    private final BaseItemDelegate<T> delegate;

    public LzQuickAdapter(BaseItemDelegate<T> delegate) {
        this.delegate = delegate;
    }

    @NonNull
    @Override
    public ItemHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemHolder<T> holder = new ItemHolder<>(delegate.onCreateItemModel(parent, viewType));
        bindItemClicks(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder<T> holder, int position) {
        holder.model.attach(this, position);
        holder.model.setData(getItem(position));
    }
}
