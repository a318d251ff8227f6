/*
 * Lets the user reorder emoji packages by dragging rows in a sort list, then saves the new order
 * to the user store. setRootView creates the sort view, and initData requests the packages through
 * the store manager with this activity as listener. initWidget finds the title-bar views and
 * attaches the back, finish and drop handlers. The finish handler sets sortFinished, and only when
 * sortChanged is true does it collect each package guid in adapter order and save the list. It
 * then leaves the screen.
 */
package com.valnezo.store.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnezo.sdk.util.ActivityConfigurator;
import com.valnezo.store.StoreManager;
import com.valnezo.store.emoji.StorePackage;
import com.valnezo.store.data.UserStore;
import com.ixdetec.baseframe.ui.KJActivity;
import com.ixdetec.bqmmsdk.emoji.ResourceLookup;
import com.ixdetec.bqmmsdk.emoji.dragsort.DragSortListView;
import com.ixdetec.bqmmsdk.packagelist.SortListAdapter;
import com.ixdetec.bqmmsdk.resourceutil.LanguageStrings;
import com.ixdetec.bqmmsdk.widget.PackageSortView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 表情包排序页面，允许用户自定义表情包的显示顺序
 */
public class DTStorePackageSortingActivity extends KJActivity
        implements UserStore.PackageListener {
    /**
     * dataSource is the drag-sort list view taken from the content view in initWidget; it is not a
     * data collection.
     */
    public DragSortListView dataSource;
    public SortListAdapter adapter;
    public LinearLayout backButton;
    public TextView sortButton;
    public TextView finishButton;
    /**
     * sortChanged gates saving on finish. sortFinished stops later order-change callbacks from
     * reloading the list once finish has been pressed.
     */
    public boolean sortChanged = false;
    public boolean sortFinished = false;
    public PackageSortView contentView;
    public ProgressDialog progressDialog;

    /**
     * Static accessors let other code read the adapter, sort view and list view, replace the
     * adapter, and set sortChanged.
     */
    public static SortListAdapter getAdapter(DTStorePackageSortingActivity activity) {
        return activity.adapter;
    }

    public static SortListAdapter setAdapter(DTStorePackageSortingActivity activity, SortListAdapter adapter) {
        activity.adapter = adapter;
        return adapter;
    }

    public static boolean setSortChanged(DTStorePackageSortingActivity activity, boolean sortChanged) {
        activity.sortChanged = sortChanged;
        return sortChanged;
    }

    public static PackageSortView getContentView(DTStorePackageSortingActivity activity) {
        return activity.contentView;
    }

    public static DragSortListView getDataSource(DTStorePackageSortingActivity activity) {
        return activity.dataSource;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityConfigurator.configure(this);
    }

    @Override
    public void setRootView() {
        contentView = new PackageSortView(this);
        setContentView(contentView);
    }

    @Override
    public void initData() {
        super.initData();

        // Loading starts once, in initData, with this activity as listener. Unlike the settings
        // screen, onResume here does not reload.
        loadItems(this);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The view found under the title-text key is kept in finishButton but only shows the
        // screen title. The actual finish action sits on sortButton.
        Map<String, Integer> titleTagMap = (Map<String, Integer>) contentView.titleView.getTag();

        backButton = (LinearLayout) contentView.findViewById(titleTagMap.get("titleViewButtonBack"));

        sortButton = (TextView) contentView.findViewById(titleTagMap.get("titleViewTextViewSort"));

        finishButton = (TextView) contentView.findViewById(titleTagMap.get("titleViewTextViewText"));

        dataSource = contentView.sortListView;

        backButton.setClickable(true);
        backButton.setOnClickListener(new PackageSortingBackClickListener(this));

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("更新中……");
        progressDialog.setCanceledOnTouchOutside(false);

        // The title bar's sort slot is reused as the finish button, with a localized finish label
        // and a color looked up by resource name, with a literal color as second argument.
        sortButton.setText(LanguageStrings.current.finishText);
        sortButton.setTextColor(ResourceLookup.getColor("bqmm_sort_finish_button_color", 0xff1ac6df));
        sortButton.setVisibility(View.VISIBLE);
        sortButton.setOnClickListener(this::onFinishClick);

        finishButton.setText(LanguageStrings.current.titlePackageSetting);

        // dataListener is a field initialized at construction, so it is already set by the time
        // initWidget runs.
        dataSource.setDropListener(dataListener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadItems(final UserStore.PackageListener callback) {
        // The store manager hands a user store to the lambda, which passes it with the given
        // listener to requestItems.
        StoreManager.useUserStore(store -> requestItems(callback, store));
    }

    private void requestItems(UserStore.PackageListener callback, UserStore store) {
        // A new load callback is created per request; the listener is null for reloads triggered
        // by package changes.
        store.getPackages(new PackageSortingLoadCallback(this), callback);
    }

    /**
     * 用户点击完成后，保存排序后的表情包顺序
     */
    @SensorsDataInstrumented
    private void onFinishClick(View view) {
        progressDialog.show();

        // sortFinished is set before anything is saved, so any order-change callback that arrives
        // afterwards skips its reload (see onPackageOrderChanged).
        sortFinished = true;

        // Nothing is written when sortChanged is false. Otherwise guids are taken in the adapter's
        // current order; for example, items A, C, B give the list of A's, C's and B's guids.
        if (sortChanged) {
            final List<StorePackage> items = adapter.getItems();
            // The list is sized to the item count, so the loop adds every guid without growing it.
            final ArrayList<String> guids = new ArrayList<>(items.size());

            for (StorePackage item : items) {
                guids.add(item.guid);
            }

            // The guid list is final, so the lambda can capture it and hand it to the store for
            // saving.
            StoreManager.useUserStore(store -> store.savePackageOrder(guids));
        }
        progressDialog.dismiss();
        // The screen is left right after the save is requested, and no completion callback is
        // waited for.
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onPackageAdded(StorePackage storePackage) {
        loadItems(null);
    }

    @Override
    public void onPackageRemoved(StorePackage storePackage) {
        loadItems(null);
    }

    @Override
    public void onPackageOrderChanged(ArrayList<String> arrayList) {
        // Reloads follow order changes only until finish has been pressed.
        if (!sortFinished) {
            loadItems(null);
        }
    }

    /**
     * 表情包排序时监听器
     */
    public DragSortListView.DropListener dataListener = new PackageSortListener(this);
}
