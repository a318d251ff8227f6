// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.search;

import com.valnezo.base.data.remote.model.AssociationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Sticker suggestions for what is typed. The search server is not rebuilt: a search finds nothing,
 * so the listener hears that the results were cleared.
 */
public class AssociationSearch {
    public interface Listener {
        void onCleared();

        void onResult(AssociationSearch search, AssociationItem[] data);
    }

    public static class Entry {
        public AssociationItem data;
    }

    /** States: 0 idle or loading, 1 results ready. */
    public static final int STATE_READY = 1;

    public final int pageSize;
    public final boolean wideLayout;
    public final List<Entry> items = new ArrayList<>();
    public Listener listener;
    public String keyword;
    public boolean trending;
    public int state;
    public int requestCount;

    public AssociationSearch(int pageSize, boolean wideLayout) {
        this.pageSize = pageSize;
        this.wideLayout = wideLayout;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void search(String keyword, boolean trending) {
        this.keyword = keyword;
        this.trending = trending;
        requestCount++;
        clear();
        if (listener != null) {
            listener.onCleared();
        }
    }

    public void loadMore() {
    }

    /** Only empties the results: the popup clears them when it closes (a notice here would close it again). */
    public void clear() {
        items.clear();
        state = 0;
    }

    public void reset() {
        search(null, true);
    }

    public int getState() {
        return state;
    }

    public boolean isTrending() {
        return trending;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getRequestId() {
        return String.valueOf(requestCount);
    }

    public boolean isWideLayout() {
        return wideLayout;
    }
}
