/*
 * Backs a list of packages for reordering, with one row per package and no header. Rows come from
 * SortItemFactory, which tags each new view with a map of named view ids. On first use the holder
 * is filled from that map and then replaces it as the tag. addItem and removeItem change the
 * shared list in place and refresh the rows.
 */
package com.ixdetec.bqmmsdk.packagelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnezo.store.emoji.StorePackage;
import com.ixdetec.bqmmsdk.data2.DownloadManager;
import com.ixdetec.bqmmsdk.widget.SortItemFactory;

import java.util.List;
import java.util.Map;

public class SortListAdapter extends BaseAdapter {

    public Context context;

    public List<StorePackage> items;

    /**
     * Returns the live list, not a copy, so the caller sees the current order after moves.
     */
    public List<StorePackage> getItems() {
        return items;
    }

    public void setItems(List<StorePackage> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Inserts at the given index and shifts later items; the index must be from 0 to the list
     * size.
     */
    public void addItem(StorePackage pkg, int position) {
        items.add(position, pkg);
        notifyDataSetChanged();
    }

    /**
     * Removes by index, so the int overload of List.remove runs, not removal by object.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    public SortListAdapter(List<StorePackage> items, Context context) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class SortViewHolder {
        public ImageView icon;
        public TextView name;
        public ImageView sortIcon;
        public TextView divider;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is created on every call but is used only for a new view; reused views take the
        // holder stored in their tag.
        SortViewHolder holder  = new SortViewHolder();
        StorePackage item = (StorePackage) getItem(position);
        if (convertView == null) {
        	// The factory's tag maps names such as "sortItemImageView" to view ids; it is read
        	// only here, before the tag is replaced.
        	convertView = SortItemFactory.create(context);
        	@SuppressWarnings("unchecked")
			Map<String, Integer> map = (Map<String, Integer>) convertView.getTag();
        	holder.icon = (ImageView) convertView.findViewById(map.get("sortItemImageView"));
        	holder.name = (TextView) convertView.findViewById(map.get("sortItemTextViewName"));
        	holder.sortIcon = (ImageView) convertView.findViewById(map.get("sortItemImagesort"));
        	holder.divider = (TextView) convertView.findViewById(map.get("sortItemSpliteline"));
            // After this the tag holds the holder, so a recycled view never reaches the map
            // lookup.
            convertView.setTag(holder);
        } else {
            holder = (SortViewHolder) convertView.getTag();
        }

        // Loads the cover with a placeholder resource and a grey color while loading.
        DownloadManager.with(holder.icon).placeholder("bqmm_ui_image_bg", 0xffcfcfcf).load(item.cover);
        String title = item.name;
        // A null name is shown as empty text so that a reused row does not keep the previous
        // package's name.
        if (title != null) {
            TextView name = holder.name;
            name.setText(title);
        } else {
            holder.name.setText("");
        }
        return convertView;
    }
}
