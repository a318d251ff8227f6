// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.ui.header;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.valnezo.content.model.ImageSource;
import com.valnezo.core.config.entity.ad.RequestParams;
import com.valnezo.core.config.entity.page.BannerEntry;

import java.util.List;

/** The shop list's header: one line per banner item. */
public class HeaderView extends LinearLayout {
    public static class HeaderItem {
        public final String title;

        public HeaderItem(EmojiPackage emojiPackage) {
            title = emojiPackage.getName();
        }

        public HeaderItem(BannerEntry banner) {
            title = banner.title;
        }

        public HeaderItem(RequestParams params, ImageSource image) {
            title = image.url;
        }
    }

    public HeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setItems(List<HeaderItem> items, int bannerCount, int bannerAtIndex) {
        removeAllViews();
        for (HeaderItem item : items) {
            TextView text = new TextView(getContext());
            text.setText(item.title);
            text.setPadding(24, 12, 24, 12);
            addView(text);
        }
    }
}
