// Stands in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.SpannableString;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valnezo.core.promotion.model.ItemInfo;
import com.valnezo.store.StoreManager;
import com.valnezo.store.data.UserStore;
import com.valnezo.store.emoji.Emoticon;
import com.valnezo.store.emoji.StorePackage;
import com.valnezo.store.keyboard.panel.SwipePageView;
import com.valnezo.store.ui.model.CollectionData;
import com.valnezo.store.ui.model.CollectionItem;
import com.valnezo.store.ui.model.PanelData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The keyboard's page model. Tabs are -2 (unicode emojis), -1 (collection) and 0.. (downloaded
 * packages, in the order saved on the sorting page). Each tab is cut into pages; swiping past a
 * tab's last page moves on to the next tab.
 */
public class PanelHost implements SwipePageView.PageListener {
    public static final int DEFAULT_TAB = -2;
    public static final int COLLECTION_TAB = -1;
    /** The emoji grid's cells before its delete key; sticker and collection pages hold 4x2. */
    public static final int EMOJIS_PER_PAGE = 20;
    public static final int STICKERS_PER_PAGE = 8;

    public final DTStoreKeyboard keyboard;
    public final Context context;
    public List<StorePackage> packages = new ArrayList<>();
    public int selectedTab = DEFAULT_TAB;
    public int pageIndex = 0;

    public PanelHost(DTStoreKeyboard keyboard, Context context) {
        this.keyboard = keyboard;
        this.context = context;
    }

    public void initialize() {
        keyboard.keyboardPager.setPageListener(this);
        loadPackages();
        selectTab(DEFAULT_TAB);
        // While on screen, the keyboard follows the packages that the store downloads or deletes,
        // as the SDK's DownloadManager and package list broadcast them.
        BroadcastReceiver packagesChanged = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                onStoreOpened();
            }
        };
        keyboard.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                LocalBroadcastManager.getInstance(context).registerReceiver(packagesChanged, new IntentFilter("notification_package"));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(packagesChanged);
            }
        });
    }

    /** Reads the downloaded packages again, as the store page may have changed them. */
    public void onStoreOpened() {
        loadPackages();
        if (selectedTab >= packages.size()) {
            selectedTab = DEFAULT_TAB;
            pageIndex = 0;
        }
        showPages();
    }

    public void selectTab(int index) {
        selectedTab = index;
        pageIndex = 0;
        keyboard.gridPanel.selectTab(index);
        showPages();
    }

    /** Shows the category's pages again, when it is the one on screen. */
    public void requestEmojiCodeLoad(int categoryId) {
        if (categoryId == selectedTab) {
            showPages();
        }
    }

    /** Promotions are placed by the ad service, which is not rebuilt: no page holds one. */
    public void closePromotion(ItemInfo item, int slotIndex) {
        showPages();
    }

    @Override
    public void onPrevPage() {
        if (pageIndex > 0) {
            pageIndex--;
        } else if (selectedTab > DEFAULT_TAB) {
            selectedTab--;
            pageIndex = pagesOf(selectedTab).size() - 1;
            keyboard.gridPanel.selectTab(selectedTab);
        }
        showPages();
    }

    @Override
    public void onNextPage() {
        if (pageIndex < pagesOf(selectedTab).size() - 1) {
            pageIndex++;
        } else if (selectedTab < packages.size() - 1) {
            selectedTab++;
            pageIndex = 0;
            keyboard.gridPanel.selectTab(selectedTab);
        }
        showPages();
    }

    @Override
    public void onPageSettled(int index, int position) {
        keyboard.toolbar.setSelectedIndex(position);
    }

    public void loadPackages() {
        StoreManager.useUserStoreRaw(store -> ((UserStore) store).getPackages(list -> packages = list, null));
        keyboard.gridPanel.setPackages(false, packages);
    }

    /** Hands the current page and its neighbours, across tab borders, to the pager. */
    public void showPages() {
        List<PanelData> pages = pagesOf(selectedTab);
        PanelData middle = pageIndex < pages.size() ? pages.get(pageIndex) : null;

        int leftTab = selectedTab, leftIndex = pageIndex - 1;
        if (leftIndex < 0 && selectedTab > DEFAULT_TAB) {
            leftTab = selectedTab - 1;
            leftIndex = pagesOf(leftTab).size() - 1;
        }
        List<PanelData> leftPages = pagesOf(leftTab);
        PanelData left = leftIndex >= 0 && leftIndex < leftPages.size() ? leftPages.get(leftIndex) : null;

        int rightTab = selectedTab, rightIndex = pageIndex + 1;
        if (rightIndex >= pages.size() && selectedTab < packages.size() - 1) {
            rightTab = selectedTab + 1;
            rightIndex = 0;
        }
        List<PanelData> rightPages = pagesOf(rightTab);
        PanelData right = rightIndex < rightPages.size() ? rightPages.get(rightIndex) : null;

        keyboard.keyboardPager.setPages(false, leftTab, leftIndex, left, selectedTab, pageIndex, middle,
                rightTab, rightIndex, right);
        keyboard.toolbar.setCount(pages.size());
        keyboard.toolbar.setSelectedIndex(pageIndex);
        keyboard.layoutToolbar();
    }

    public List<PanelData> pagesOf(int tab) {
        List<PanelData> pages = new ArrayList<>();
        if (tab == DEFAULT_TAB) {
            // The emoticons block, U+1F600 to U+1F64F.
            SpannableString[] all = new SpannableString[0x50];
            for (int i = 0; i < all.length; i++) {
                all[i] = new SpannableString(new String(Character.toChars(0x1F600 + i)));
            }
            for (int from = 0; from < all.length; from += EMOJIS_PER_PAGE) {
                PanelData page = new PanelData();
                page.emojis = Arrays.copyOfRange(all, from, Math.min(all.length, from + EMOJIS_PER_PAGE));
                pages.add(page);
            }
        } else if (tab == COLLECTION_TAB) {
            // The collection is kept on the collection server, which is not rebuilt: the page
            // holds the settings cell alone.
            CollectionItem settings = new CollectionItem();
            settings.settings = true;
            PanelData page = new PanelData();
            page.collection = new CollectionData();
            page.collection.data = new CollectionItem[]{settings};
            pages.add(page);
        } else if (tab >= 0 && tab < packages.size()) {
            Emoticon[] stickers = packages.get(tab).emoticons;
            if (stickers != null) {
                for (int from = 0; from < stickers.length; from += STICKERS_PER_PAGE) {
                    PanelData page = new PanelData();
                    page.stickers = Arrays.copyOfRange(stickers, from, Math.min(stickers.length, from + STICKERS_PER_PAGE));
                    pages.add(page);
                }
            }
        }
        return pages;
    }
}
