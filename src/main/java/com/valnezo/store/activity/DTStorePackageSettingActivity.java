/*
 * Shows the user's emoji packages in a list under a title bar with back and sort buttons, with a
 * footer holding a divider line, an icon and a label. setRootView builds the whole view tree in
 * code and stores the views in fields. initWidget then attaches the back and sort listeners and
 * the title text to those stored views. Each resume asks the store manager for the user store and
 * requests its packages with a load callback built on this activity, registering this activity as
 * package listener. Added or removed packages trigger another request that passes no listener.
 */
package com.valnezo.store.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.sdk.util.ActivityConfigurator;
import com.valnezo.sdk.widget.common.AssetDrawables;
import com.valnezo.store.StoreManager;
import com.valnezo.store.emoji.StorePackage;
import com.valnezo.store.data.UserStore;
import com.ixdetec.baseframe.ui.KJActivity;
import com.ixdetec.baseframe.utils.DensityUtil;
import com.ixdetec.bqmmsdk.packagelist.PackageListAdapter;
import com.ixdetec.bqmmsdk.resourceutil.LanguageStrings;
import com.ixdetec.bqmmsdk.widget.TitleViewBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DTStorePackageSettingActivity extends KJActivity
        implements UserStore.PackageListener {
    /**
     * Title-bar views are found in setRootView through the id map the title builder keeps as its
     * tag, and they stay null until setRootView runs.
     */
    public LinearLayout backButton;
    public TextView sortButton;
    public TextView titleTextView;

    /**
     * The list view is created in setRootView. The adapter and package list stay null in this
     * class until someone sets them through the static setters below.
     */
    public ListView packageListView;
    public PackageListAdapter loader;
    public List<StorePackage> packages;

    /**
     * Static accessors expose the adapter, package list and list view to outside code. Each setter
     * returns the value it stored, so a caller can assign it and use it in one expression.
     */
    public static PackageListAdapter setLoader(DTStorePackageSettingActivity activity, PackageListAdapter loader) {
        activity.loader = loader;
        return loader;
    }

    public static List getPackages(DTStorePackageSettingActivity activity) {
        return activity.packages;
    }

    public static List setPackages(DTStorePackageSettingActivity activity, List packages) {
        activity.packages = packages;
        return packages;
    }

    public static PackageListAdapter getLoader(DTStorePackageSettingActivity activity) {
        return activity.loader;
    }

    public static ListView getPackageListView(DTStorePackageSettingActivity activity) {
        return activity.packageListView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies the shared activity configuration only after the base creation step has
        // finished.
        ActivityConfigurator.configure(this);
    }

    @Override
    public void setRootView() {
        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setBackgroundColor(Color.WHITE);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        View titleLayout = TitleViewBuilder.build(this);
        // The tag maps names to view ids. A key missing from the map yields null, and unboxing it
        // for findViewById throws a NullPointerException before any view is found.
        Map<String, Integer> titleViewMap = (Map<String, Integer>) titleLayout.getTag();
        backButton = (LinearLayout) titleLayout.findViewById(titleViewMap.get("titleViewButtonBack"));
        backButton.setClickable(true);

        sortButton = (TextView) titleLayout.findViewById(titleViewMap.get("titleViewTextViewSort"));
        // The sort button is made visible here with a localized label, and its click handler is
        // attached in initWidget.
        sortButton.setVisibility(View.VISIBLE);
        sortButton.setText(LanguageStrings.current.sortText);

        titleTextView = (TextView) titleLayout.findViewById(titleViewMap.get("titleViewTextViewText"));
        mainLayout.addView(titleLayout);

        packageListView = new ListView(this);
        // A cache color hint of 0 and no divider let the white root background show through the
        // rows, with no lines between them.
        packageListView.setCacheColorHint(0);
        packageListView.setDivider(null);
        packageListView.setDividerHeight(0);
        packageListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // In normal transcript mode the list scrolls to the bottom on new data only when the last
        // row was already visible.
        packageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

        // The padding is set on the list itself, so the footer added below is inset by the same 14
        // dp as the package rows.
        int padding = DensityUtil.dip2px(14.0F);
        packageListView.setPadding(padding, 0, padding, 0);

        mainLayout.addView(packageListView);

        // Footer sizes in dp: the icon box is 106 wide by 14 high, and the label keeps 10 dp of
        // space below it.
        int footerViewWidth = DensityUtil.dip2px(106.0F);
        int footerViewHeight = DensityUtil.dip2px(14.0F);
        int footerViewVerticalMargin = DensityUtil.dip2px(10.0F);

        RelativeLayout footerRelativeLayout = new RelativeLayout(this);

        View backgroundView = new View(this);

        // This is a one-pixel, full-width line pinned to the top of the footer, which separates
        // the footer from the last package row.
        RelativeLayout.LayoutParams backgroundViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        backgroundViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        backgroundView.setBackgroundColor(0xffbcbcbc);
        backgroundView.setLayoutParams(backgroundViewLayoutParams);
        footerRelativeLayout.addView(backgroundView);

        ImageView footerImageView = new ImageView(this);
        footerImageView.setImageDrawable(AssetDrawables.getDrawable(this, "dt_icon_shop_footer.png"));

        RelativeLayout.LayoutParams footerLayoutParams = new RelativeLayout.LayoutParams(footerViewWidth, footerViewHeight);

        // The icon is centered with a 24 dp top margin. The label has no rule tying it to the
        // icon, so only its own 54 dp top margin places it below the icon.
        footerLayoutParams.alignWithParent = true;
        footerLayoutParams.topMargin = DensityUtil.dip2px(24.0F);
        footerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        footerImageView.setLayoutParams(footerLayoutParams);
        footerRelativeLayout.addView(footerImageView);

        TextView versionLabel = new TextView(this);
        versionLabel.setText("Version 3.2.5");
        versionLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        versionLabel.setTextColor(0xffc9c9c9);

        RelativeLayout.LayoutParams versionLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        versionLayoutParams.topMargin = DensityUtil.dip2px(54.0F);
        versionLayoutParams.bottomMargin = footerViewVerticalMargin;

        versionLabel.setLayoutParams(versionLayoutParams);
        footerRelativeLayout.addView(versionLabel);
        
        // The footer is added as a list footer so it scrolls with the packages and follows the
        // last row. It is added before any adapter is set, which older platform versions require.
        packageListView.addFooterView(footerRelativeLayout);

        setContentView(mainLayout);
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * This method needs setRootView to have stored the views already; otherwise the listener calls
     * below would hit null fields.
     */
    @Override
    public void initWidget() {
        super.initWidget();

        backButton.setOnClickListener(new PackageSettingBackClickListener(this));

        titleTextView.setText(LanguageStrings.current.titlePackageSetting);

        // The list background is cleared to transparent, so the root layout's white shows through
        // behind the rows.
        packageListView.setCacheColorHint(0);
        packageListView.setBackgroundDrawable(null);
        packageListView.setBackgroundColor(0);

        sortButton.setOnClickListener(new PackageSettingSortClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Packages are requested on every resume rather than once at creation, so the list is fetched
     * again each time the screen returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        loadPackages(this);
    }

    /**
     * The store manager hands a user store to the lambda, which forwards it together with the
     * given listener to requestPackages.
     */
    private void loadPackages(final UserStore.PackageListener callback) {
        StoreManager.useUserStore(store -> requestPackages(callback, store));
    }

    private void requestPackages(UserStore.PackageListener callback, UserStore store) {
        // A fresh load callback is created for each request. The listener is this activity only on
        // the resume path; reloads caused by package changes pass null.
        store.getPackages(new PackageSettingLoadCallback(this), callback);
    }

    /**
     * Adding or removing a package reloads the whole list, passing no listener, unlike the resume
     * path.
     */
    @Override
    public void onPackageAdded(StorePackage storePackage) {
        loadPackages(null);
    }

    @Override
    public void onPackageRemoved(StorePackage storePackage) {
        loadPackages(null);
    }

    /**
     * Order changes do not refresh this screen; the list is fetched again only on resume or on an
     * add or remove.
     */
    @Override
    public void onPackageOrderChanged(ArrayList<String> arrayList) {

    }
}
