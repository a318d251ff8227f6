/*
 * Wraps a RecyclerView in a pull-to-refresh frame and wires a single item delegate to it as the
 * refresh handler, load-more listener and click listener. The constructor reads showHeader, adds a
 * full-size RecyclerView and, if enabled, a default header. The adapter stays null until
 * setItemDelegate or setMultiItemDelegate creates it. Before that, the setters only store their
 * values, and bindListeners then pushes the stored page size and load-more view to the new
 * adapter.
 */
package com.dorvinia.cylavik.ui.recyclerview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.ui.R;
import com.dorvinia.cylavik.ui.ptr.CusPtrFrameLayout;
import com.dorvinia.cylavik.ui.ptr.PtrClassicDefaultHeader;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzMultiItemQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter;

import core.base.app.ui.list.adapter.delegate.BaseItemDelegate;
import core.base.app.ui.list.adapter.entity.MultiItemEntity;
import core.base.app.ui.list.adapter.loadmore.LoadMoreProvider;

import java.util.List;

public class PtrRecyclerViewLayout extends CusPtrFrameLayout {
    // 显示刷新头部
    public boolean showHeader = true;

    public RecyclerView recyclerView;

    public BaseQuickAdapter adapter;

    public BaseItemDelegate itemDelegate;

    public boolean loadMoreEnabled;

    public int pageSize = 10;

    // 加载更多视图
    public LoadMoreProvider loadMoreView;

    public PtrRecyclerViewLayout(Context context, AttributeSet attrResId) {
        this(context, attrResId, 0);
    }

    /**
     * The styled attributes are recycled as soon as they are read, and the RecyclerView is built
     * from the same AttributeSet.
     */
    public PtrRecyclerViewLayout(Context context, AttributeSet attrSet, int defStyle) {
        super(context, attrSet, defStyle);
        /**
         * 获取刷新设置属性
         */
        TypedArray array = context.obtainStyledAttributes(attrSet, R.styleable.PtrRecyclerViewLayout);
        if (array != null) {
            showHeader = array.getBoolean(R.styleable.PtrRecyclerViewLayout_showHeader, true);
            array.recycle();
        }

        recyclerView = new RecyclerView(context, attrSet);
        // A generated id gives the child a unique id so its state can be saved and restored.
        recyclerView.setId(View.generateViewId());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(recyclerView);

        // The header is chosen only here, so changing showHeader later has no effect.
        if (showHeader) {
            PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getContext());
            addHeader(header);
            setHeaderView(header);
        }
    }


    public RecyclerView getRecyclerView() {
        return recyclerView;
    }


    public BaseQuickAdapter getAdapter() {
        return adapter;
    }


    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(manager);
        }
    }


    /**
     * This replaces any previous adapter, and the delegate becomes both the refresh handler and
     * every click listener.
     */
    public <T> void setItemDelegate(@NonNull BaseItemDelegate<T> delegate) {
        this.itemDelegate = delegate;
        adapter = new LzQuickAdapter<T>(delegate);
        recyclerView.setAdapter(adapter);
        bindListeners(delegate);
    }

    public <T extends MultiItemEntity> void setMultiItemDelegate(@NonNull BaseItemDelegate<T> delegate) {
        this.itemDelegate = delegate;
        adapter = new LzMultiItemQuickAdapter<T>(delegate);
        recyclerView.setAdapter(adapter);
        bindListeners(delegate);
    }


    /**
     * Runs only once an adapter exists, since it dereferences the adapter. It forces
     * pull-to-refresh and load-more on, overriding any earlier setEnableLoadMore(false).
     */
    public final void bindListeners(BaseItemDelegate delegate) {
        setPullToRefresh(true);
        setEnableLoadMore(true);
        setPageSize(pageSize);
        setPtrHandler(delegate);
        adapter.setOnItemChildClickListener(delegate);
        adapter.setOnItemClickListener(delegate);
        adapter.setOnItemLongClickListener(delegate);
        adapter.setOnItemChildLongClickListener(delegate);
    }


    /**
     * Before an adapter exists, only the flag is kept.
     */
    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
        if (adapter != null) {
            adapter.setEnableLoadMore(enable);
            if (loadMoreEnabled && itemDelegate != null) {
                adapter.setOnLoadMoreListener(itemDelegate, recyclerView);
                // The default footer is installed only when no custom view was set and the adapter
                // reports no footer yet.
                if (loadMoreView == null && adapter.getLoadMoreViewCount() == 0) {
                    setLoadMoreView(new LoadMoreProvider() {
                        @Override
                        public int getLayoutId() {
                            return R.layout.view_load_more_footer;
                        }

                        @Override
                        public int getFooterType() {
                            return 0;
                        }

                        @Override
                        public int getLoadFeildTextId() {
                            return R.id.list_footer_load_feild_text;
                        }

                        @Override
                        public int getLoadingViewId() {
                            return R.id.footer_loading;
                        }
                    });
                } else if (loadMoreView != null) {
                    adapter.setLoadMoreView(loadMoreView);
                }
            } else {
                // Disabling load-more, or enabling it without a delegate, clears the listener.
                adapter.setOnLoadMoreListener(null);
            }
        }
    }


    /**
     * The view is stored so that setEnableLoadMore can apply it to an adapter created later.
     */
    public void setLoadMoreView(LoadMoreProvider loadMoreView) {
        this.loadMoreView = loadMoreView;
        if (adapter != null) {
            adapter.setLoadMoreView(loadMoreView);
        }
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        if (adapter != null) {
            // The page size is also used as the adapter's preload number.
            adapter.setPreLoadNumber(pageSize);
        }
    }

    /**
     * Does nothing before a delegate is set, so data passed earlier is dropped.
     */
    public <T> void setData(List<T> data) {
        if (adapter != null) {
            adapter.setNewData(data);
        }
    }
}
