// Stands in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.ui.tab;

import com.valnezo.store.keyboard.panel.PackageTabStrip;
import com.valnezo.store.keyboard.panel.TabIconView;
import com.valnezo.store.ui.model.TabItem;

/** One live tab of the strip: a TabIconView placed at the bounds the strip gives it. */
public class TabCell {
    public final PackageTabStrip strip;
    public final TabIconView view;
    public float left, top, right, bottom;
    public boolean attached;

    public TabCell(PackageTabStrip strip) {
        this.strip = strip;
        this.view = new TabIconView(strip.getContext());
    }

    public void bind(TabItem item) {
        if (item.recommend) {
            view.setIcon(true, "bqmm_tab_recommend.png");
        } else if (item.defaults) {
            view.setIcon(true, "bqmm_tab_emoji.png");
        } else if (item.collection) {
            view.setIcon(true, "bqmm_tab_collection.png");
        } else {
            view.setIcon(false, item.storePackage.chatIcon != null ? item.storePackage.chatIcon : item.storePackage.cover);
        }
    }

    public boolean isAttached() {
        return attached;
    }

    public void attach() {
        strip.addView(view);
        attached = true;
    }

    public void recycle() {
        strip.removeViewInLayout(view);
        attached = false;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public void updateLayout() {
        view.layout(Math.round(left), Math.round(top), Math.round(right), Math.round(bottom));
    }
}
