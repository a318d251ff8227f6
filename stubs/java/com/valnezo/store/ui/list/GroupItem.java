// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.ui.list;

import com.valnezo.content.model.ImageSource;
import com.valnezo.core.config.entity.ad.RequestParams;
import com.valnezo.core.render.item.PageItem;

/** One row of a shop list group: a package (index is its position in the category), a page item or an ad. */
public class GroupItem {
    public final Integer index;
    public final PageItem pageItem;
    public final RequestParams adParams;
    public final ImageSource adImage;
    /** An ad row's code at the ad service (that service is not rebuilt, so it stays unset). */
    public String code;

    public GroupItem(int index) {
        this.index = index;
        this.pageItem = null;
        this.adParams = null;
        this.adImage = null;
    }

    public GroupItem(PageItem pageItem) {
        this.index = null;
        this.pageItem = pageItem;
        this.adParams = null;
        this.adImage = null;
    }

    public GroupItem(RequestParams adParams, ImageSource adImage) {
        this.index = null;
        this.pageItem = null;
        this.adParams = adParams;
        this.adImage = adImage;
    }
}
