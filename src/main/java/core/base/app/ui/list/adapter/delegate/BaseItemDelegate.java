package core.base.app.ui.list.adapter.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;

/**
 * Creates the item models of a list and receives its clicks. The click callbacks do nothing unless
 * a subclass overrides them.
 */
public abstract class BaseItemDelegate<T> implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemLongClickListener,
        BaseQuickAdapter.OnItemChildLongClickListener {

    public abstract BaseItemModel<T> onCreateItemModel(ViewGroup parent, int viewType);

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        return false;
    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        return false;
    }
}
