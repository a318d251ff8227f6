// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.ixdetec.bqmmsdk.emoji.dragsort.DragSortListView;

/** The sorting page: title bar above the sortable package list. */
public class PackageSortView extends LinearLayout {
    public final View titleView;
    public final DragSortListView sortListView;

    public PackageSortView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        titleView = TitleViewBuilder.build(context);
        addView(titleView);
        sortListView = new DragSortListView(context);
        addView(sortListView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }
}
