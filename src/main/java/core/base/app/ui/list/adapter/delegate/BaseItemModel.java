package core.base.app.ui.list.adapter.delegate;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;

/**
 * One row of a list: inflates setItemLayoutRes() into the parent, binds its data with setData, and
 * offers view helpers. Child views passed to addOnClickListener report to the adapter's
 * OnItemChildClickListener.
 */
public abstract class BaseItemModel<T> {

    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();
    private BaseQuickAdapter<?, ?> adapter;
    private int position = -1;

    public BaseItemModel(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(setItemLayoutRes(), parent, false);
    }

    public abstract void setData(T data);

    public abstract int setItemLayoutRes();

    public View getItemView() {
        return itemView;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /** Called by the adapter before setData: the adapter and the row's adapter position. */
    public void attach(BaseQuickAdapter<?, ?> adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public BaseItemModel<T> setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseItemModel<T> setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseItemModel<T> setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public BaseItemModel<T> addOnClickListener(int viewId) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnClickListener(v -> {
                if (adapter != null && adapter.getOnItemChildClickListener() != null) {
                    adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, position);
                }
            });
            view.setOnLongClickListener(v -> adapter != null && adapter.getOnItemChildLongClickListener() != null
                    && adapter.getOnItemChildLongClickListener().onItemChildLongClick(adapter, v, position));
        }
        return this;
    }
}
