// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.ixdetec.bqmmsdk.packagelist;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.bean.PackageCategoryBean;
import com.ixdetec.bqmmsdk.ui.store.ShopEventListener;
import com.valnezo.store.ui.list.GroupItem;

import java.util.HashSet;
import java.util.List;

/**
 * The shop list: one group per category, one row per package (name, and "Downloaded" once the
 * user has it). Each package row's view id is its flat list position, counting the list header.
 */
public class ShopPageHost extends BaseExpandableListAdapter {
    public final Context context;
    public final List<PackageCategoryBean> categories;
    public final List<List<GroupItem>> itemLists;
    public final ShopEventListener eventListener;
    public HashSet<String> downloadStates = new HashSet<>();

    public ShopPageHost(Context context, List<PackageCategoryBean> categories, List<List<GroupItem>> itemLists,
                        ShopEventListener eventListener) {
        this.context = context;
        this.categories = categories;
        this.itemLists = itemLists;
        this.eventListener = eventListener;
    }

    public static Context getContext(ShopPageHost host) {
        return host.context;
    }

    public static List getItemLists(ShopPageHost host) {
        return host.itemLists;
    }

    public static ShopEventListener getClickListener(ShopPageHost host) {
        return host.eventListener;
    }

    public void setDownloadStates(HashSet<String> downloadStates) {
        this.downloadStates = downloadStates;
    }

    @Override
    public int getGroupCount() {
        return itemLists.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return itemLists.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return itemLists.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = new TextView(context);
        view.setText(categories.get(groupPosition).getCategoryName());
        view.setTextColor(Color.DKGRAY);
        view.setPadding(24, 16, 24, 8);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = new TextView(context);
        view.setTextColor(Color.BLACK);
        view.setPadding(24, 16, 24, 16);
        GroupItem item = itemLists.get(groupPosition).get(childPosition);
        if (item.index != null) {
            EmojiPackage emojiPackage = categories.get(groupPosition).getEmojiPackages().get(item.index);
            view.setText(downloadStates.contains(emojiPackage.getGuid())
                    ? emojiPackage.getName() + " (Downloaded)" : emojiPackage.getName());
            int position = 2;
            for (int i = 0; i < groupPosition; i++) {
                position += 1 + getChildrenCount(i);
            }
            view.setId(position + childPosition);
        } else if (item.pageItem != null) {
            view.setText(item.pageItem.title);
        } else {
            view.setText("Ad");
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
