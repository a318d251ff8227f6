/*
 * Shows the emoji package store as an expandable list of package categories, with a banner header,
 * a download button per package and promotional rows mixed into the first two groups.
 * initPackageList starts separate requests for the index banner, the banner ad (skipped when
 * banners are configured), the hot and remaining list ads, and the categories. Each callback posts
 * to the main handler, stores its result, sets its flag and calls checkPackageList, which goes on
 * only once every flag is set. That gate loads the user store; the list the store returns becomes
 * a set passed to loadExpandableAdapter, which builds or refreshes the adapter, and then the
 * header is filled. Download progress arrives through PackageDownloadListener, registered between
 * onResume and onPause, which maps a package guid back to its group and index and redraws its
 * button.
 */
package com.valnezo.store.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.content.ImageCallback;
import com.valnezo.content.model.ImageSource;
import com.valnezo.core.config.entity.ad.RequestParams;
import com.valnezo.core.config.entity.ad.type.RequestModel;
import com.valnezo.core.config.entity.page.BannerEntry;
import com.valnezo.core.config.entity.page.PageConfig;
import com.valnezo.core.config.entity.page.PageConfigProvider;
import com.valnezo.core.render.item.PageItem;
import com.valnezo.core.render.item.StoreCard;
import com.valnezo.core.util.AppThreads;
import com.valnezo.core.util.ListUtils;
import com.valnezo.sdk.ValnezoSdk;
import com.valnezo.sdk.SdkConfigs;
import com.valnezo.sdk.overlay.EmoticonOverlay;
import com.valnezo.sdk.helper.ActivityRegistry;
import com.valnezo.sdk.helper.ShopLauncher;
import com.valnezo.sdk.task.TaskCallback;
import com.valnezo.sdk.widget.image.DrawableLoader;
import com.valnezo.store.StoreManager;
import com.valnezo.store.data.UserStore;
import com.valnezo.store.emoji.StorePackage;
import com.valnezo.store.net.ListCallback;
import com.valnezo.store.net.ResultCallback;
import com.valnezo.store.api.BannerApi;
import com.valnezo.store.api.CategoryApi;
import com.valnezo.store.net.model.BannerItem;
import com.valnezo.store.net.model.CategoryItem;
import com.valnezo.store.ui.header.HeaderView;
import com.valnezo.store.ui.list.GroupItem;
import com.ixdetec.baseframe.ui.KJActivity;
import com.ixdetec.baseframe.utils.DensityUtil;
import app.log.Logger;
import com.ixdetec.bqmmsdk.packagelist.ShopPageHost;
import com.ixdetec.bqmmsdk.data.report.event.PageEvent;
import com.ixdetec.bqmmsdk.bean.AdBannerInfoBean;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.bean.PackageCategoryBean;
import com.ixdetec.bqmmsdk.data2.PackageStateStore;
import com.ixdetec.bqmmsdk.data2.StoreBeanConverter;
import com.ixdetec.bqmmsdk.download.DownloadManager;
import com.ixdetec.bqmmsdk.download.task.DownloadListener;
import com.ixdetec.bqmmsdk.download.DownloadTask;
import com.ixdetec.bqmmsdk.layout.ShopPageLayout;
import com.ixdetec.bqmmsdk.resourceutil.ResourceKeys;
import com.ixdetec.bqmmsdk.emoji.ProgressButton;
import com.ixdetec.bqmmsdk.emoji.ResourceLookup;
import com.ixdetec.bqmmsdk.widget.state.EmptyLayout;
import com.ixdetec.bqmmsdk.widget.state.FailedLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Handles child clicks by opening a package's detail page. As a UserStore.PackageListener, it
 * reloads the store whenever a package is added or removed.
 */
public class DTStorePackageListActivity extends KJActivity implements ExpandableListView.OnChildClickListener, UserStore.PackageListener {

    public View rootView;

    /**
     * Created by the first loadExpandableAdapter call and null until then; PackageDownloadListener
     * treats null as nothing to update.
     */
    public ShopPageHost adapter;
    public ExpandableListView expandableListView;
    /**
     * One row list per category, parallel to packageCategories. Each GroupItem either holds the
     * index of a package in that category or is a promotional row, so once ads are inserted, row
     * positions and package indexes differ.
     */
    public ArrayList<List<GroupItem>> groupList;
    public HeaderView listHeader;

    public EmptyLayout emptyLayout;
    public FailedLayout failedLayout;
    public List<PackageCategoryBean> packageCategories = new ArrayList<>();
    /**
     * True until the list has been built once; onResume sends its page-visit report only after
     * that.
     */
    public boolean downloadStatesPending = true;
    /**
     * Kept as a single instance, so the register in onResume and the unregister in onPause refer
     * to the same listener.
     */
    public DownloadListener mListener = new PackageDownloadListener(this);
    /**
     * Set by IndexCallback. Its packages become the header items.
     */
    public AdBannerInfoBean adBanner;

    public boolean categoriesDone = false;


    /**
     * Maps a group and child row to the list's flat position. The header view is position 0 and
     * group 0's own row is 1, so group 0's first child starts at 2. Each earlier group adds 1 for
     * its row plus its child count. Example: with 4 children in group 0, group 1 child 3 gives 2 +
     * (1 + 4) + 3 = 10. Returns -1 as soon as an earlier group reports -1 children.
     */
    private int getBeginPosition(int groupPosition, int position) {
        int fromIndex = 2;
        for (int i = 0; i < groupPosition; i++) {
            fromIndex++;
            if (adapter.getChildrenCount(i) == -1) {
                return -1;
            }
            fromIndex += adapter.getChildrenCount(i);
        }

        return fromIndex + position;

    }

    /**
     * Result of the banner ad request, kept until the gate opens. refreshBannerList inserts an ad
     * only when both of these are non-null.
     */
    public ImageSource bannerTmpData;
    public RequestParams bannerTmpParams;
    /**
     * Banners from the bannerPage config. When present, they replace the banner ad request
     * entirely.
     */
    public BannerEntry[] homeBanners;

    /**
     * Hot and remaining ad results. loadExpandableAdapter uses them for groups 0 and 1 only when
     * the innerStorePage config supplies no row for that group.
     */
    public ImageSource hotTmp;
    public RequestParams hotTmpRequest;
    public ImageSource moreTmp;
    public RequestParams moreTmpRequest;

    /**
     * Starts the header items from the index banner's packages. Configured banners go in front, in
     * their own order; otherwise one ad goes at its 1-based position through ListUtils.insert, and
     * the index that insert returns is passed on. Example: three packages and params.position 2
     * put the ad at index 1. The count and index tell the header which items are banners; a count
     * of 0 with index -1 means there are none.
     */
    private void refreshBannerList(final RequestParams params, final ImageSource data, final List<EmojiPackage> packages) {

        // Callbacks can arrive after the activity is destroyed, so the header is left untouched
        // then.
        if (activity.isDestroyed()) return;

        List<HeaderView.HeaderItem> bannerList = new ArrayList<>();
        for(EmojiPackage pkg : packages) {
            bannerList.add(new HeaderView.HeaderItem(pkg));
        }
        BannerEntry[] banners = homeBanners;
        int bannerCount;
        int bannerAtIndex;
        if (banners != null) {
            for (int i = 0; i < homeBanners.length; i++) {
                bannerList.add(i, new HeaderView.HeaderItem(homeBanners[i]));
            }
            bannerCount = homeBanners.length;
            bannerAtIndex = 0;
        } else if (params != null && data != null) {
            bannerCount = 1;
            bannerAtIndex = ListUtils.insert(params.position - 1, bannerList, new HeaderView.HeaderItem(params, data));
        } else {
            bannerCount = 0;
            bannerAtIndex = -1;
        }
        listHeader.setItems(bannerList, bannerCount, bannerAtIndex);


    }

    /**
     * One completion flag per request. A failed banner, hot or more request still sets its flag,
     * but category and index failures never set theirs.
     */
    public boolean bannerDone = false;
    public boolean hotDone = false;
    public boolean moreDone = false;
    public boolean indexDone = false;
    /**
     * Gate for building the list: categories, index banner, banner ad, hot and more must all have
     * reported. Every callback calls this on the main thread. Only the category flag is cleared
     * on retry, so after a retry the gate reopens once categories and the callbacks that had not
     * yet succeeded report.
     * It can also run again each time a later callback arrives.
     */
    private void checkPackageList() {
        if (categoriesDone && bannerDone && hotDone && moreDone && indexDone) {
            // This activity is the store's load callback, so package add and remove events come
            // back through onPackageAdded and onPackageRemoved.
            loadStore(this);

            // 数据加载完成后的回调
            loadShopCompletion(true);

            // Hides a retry view left from an earlier failed attempt before the list appears.
            failedLayout.setVisibility(View.GONE);
            // adBanner is read only after indexDone is set, and IndexCallback stores adBanner
            // before it sets that flag.
            refreshBannerList(bannerTmpParams, bannerTmpData, adBanner.getEmojiPackages());

            emptyLayout.show();

            // From here on, onResume also sends its page-visit report.
            downloadStatesPending = false;

            PageEvent visitTimeOnShopPage = PageEvent.visitTimeOnShopPage;
            StoreManager.requestEmojiUnload("B");
        }
    }


    /**
     * Starts the requests of one load, from initWidget and from the retry button. Each result
     * comes back through a static callback that holds the activity weakly, so a pending request
     * does not keep the activity alive.
     */
    private void initPackageList() {

        packageCategories.clear();
        // Cleared before anything can reach the gate, so the immediate checkPackageList call below
        // cannot pass it with categories from an earlier attempt.
        categoriesDone = false;

        BannerApi bannerApi = new BannerApi();
        bannerApi.fetchBanner("index", new IndexCallback(this));

        PageConfigProvider pageConfigProvider = SdkConfigs.getProvider();
        PageConfig pageConfig;
        // Reset on each attempt, so a page config that no longer has banners falls back to the ad
        // request.
        homeBanners = null;
        if (pageConfigProvider != null) {
            pageConfig = pageConfigProvider.getPage("bannerPage");
            if (pageConfig != null) {
                homeBanners = pageConfig.banners;
            }
        }

        if (homeBanners == null) {
            ValnezoSdk.request(RequestModel.STORE_BANNER, new BannerCallback(this));
        } else {

            // Configured banners need no request, so the banner step is marked finished at once,
            // with no ad data.
            bannerTmpData = null;
            bannerDone = true;
            checkPackageList();
        }

        // Hot and remaining requests run on every attempt, and their callbacks overwrite the
        // stored ad data.
        ValnezoSdk.request(RequestModel.STORE_LIST_HOT, new HotListCallback(this));
        ValnezoSdk.request(RequestModel.STORE_LIST_REMAINING, new RemainingListCallback(this));

        CategoryApi categoryApi = new CategoryApi();
        categoryApi.fetchCategories(new CategoryListCallback(this));


    }

    @Override
    public void setRootView() {
        // The inflated root carries a tag map from view names to ids, which initWidget reads.
        rootView = ShopPageLayout.inflate(this);
        setContentView(rootView);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // Ids come from tag maps: the root's map for the list parts and the title view's map for
        // its buttons. A missing key makes get return null, and unboxing that to int throws.
        Map<String, Integer> listResourceMap = (Map<String, Integer>) rootView.getTag();
        View titleView = findViewById(listResourceMap.get("storeListViewTitleView"));
        Map<String, Integer> titleResourceMap = (Map<String, Integer>) titleView.getTag();

        LinearLayout getBackButton = rootView.findViewById(titleResourceMap.get("titleViewButtonBack"));
        getBackButton.setClickable(true);
        getBackButton.setOnClickListener(v -> onBackClick(v));

        ImageView settingButton = rootView.findViewById(titleResourceMap.get("titleViewImageViewAdd"));
        settingButton.setClickable(true);
        settingButton.setOnClickListener(v -> onSettingsClick(v));
        settingButton.setVisibility(View.VISIBLE);

        TextView titleText = rootView.findViewById(titleResourceMap.get("titleViewTextViewText"));
        titleText.setText(ResourceKeys.ButtonKeys.storeTitle);

        // 这里得到的是表情列表的父视图
        expandableListView = rootView.findViewById(listResourceMap.get("storeListExpandableListView"));
        failedLayout = rootView.findViewById(listResourceMap.get("storeListFailedlLoadLayout"));
        emptyLayout = rootView.findViewById(listResourceMap.get("storeListEmptyLayout"));

        // 点击重试的监听处理
        failedLayout.retryButton.setOnClickListener(v -> onRetryClick(v));

        // A transparent divider and selector remove the list's default lines and pressed
        // highlight.
        expandableListView.setDivider(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        expandableListView.setSelector(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        // The header and footer are added before any adapter is set, as older ListView versions
        // require. The header is flat position 0, which getBeginPosition relies on.
        listHeader = new HeaderView(this);
        expandableListView.addHeaderView(listHeader);


        RelativeLayout footerView = new RelativeLayout(this);
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));

        // The footer icon is 106 by 14 dp, centered, with a 10 dp margin above and below.
        final int footerIconWidth = DensityUtil.dip2px(106);
        final int footerIconHeight = DensityUtil.dip2px(14);
        final int footPadding = DensityUtil.dip2px(10);

        ImageView footerIcon = new ImageView(this);
        footerIcon.setImageDrawable(DrawableLoader.load(this, "dt_icon_shop_footer.png"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(footerIconWidth, footerIconHeight);
        params.alignWithParent = true;
        params.topMargin = footPadding;
        params.bottomMargin = footPadding;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        footerIcon.setLayoutParams(params);

        footerView.addView(footerIcon);

        expandableListView.addFooterView(footerView);

        expandableListView.setOnChildClickListener(this);

        // Loading starts only after every view exists, because the callbacks write into
        // failedLayout, emptyLayout and listHeader.
        reloadData();
    }


    @Override
    public void initData() {
        super.initData();

    }

    /**
     * Static entry used by PackageDownloadListener. Here position is the package's index within
     * its category, not its row.
     */
    public static void updateDownloadButton(DTStorePackageListActivity ac, int groupPosition, int position, DownloadTask downloadTask, boolean downloading, float progress) {
        ac.updateDownloadState(groupPosition, position, downloadTask, downloading, progress);
    }

    /**
     * Redraws one package's download button, and only when its row is on screen; rows off screen
     * are not touched here.
     */
    private void updateDownloadState(int groupPosition, int position, DownloadTask downloadTask, boolean downloading, float progress) {

        int firstVisible = expandableListView.getFirstVisiblePosition();
        int lastVisible = expandableListView.getLastVisiblePosition();

        // A result of -1 means the flat position cannot be computed, so nothing is drawn.
        if (getBeginPosition(groupPosition, position) == -1) {
            return;
        }

        List<GroupItem> packageList = groupList.get(groupPosition);
        int index = -1;
        // Promotional rows push packages down, so the row is found by matching its stored package
        // index. Example: with an ad at row 1, package 2 sits at row 3.
        for (int i = 0; i < packageList.size(); i++) {
            if (packageList.get(i).index != null && packageList.get(i).index == position) {
                index = i;
                break;
            }
        }

        if (index == -1) return;

        // The row counts as visible when its flat position lies between the first and last visible
        // positions, inclusive.
        if (getBeginPosition(groupPosition, index) <= lastVisible && getBeginPosition(groupPosition, index) >= firstVisible) {

            // The row view is found by an id equal to its flat position, and the download button
            // inside it by a fixed id.
            View rootview = expandableListView.findViewById(getBeginPosition(groupPosition, index));
            // 下载按钮
            View v = rootview.findViewById(570425348);

            {
                if (v instanceof ProgressButton) {
                    if (downloading) {
                        // 下载中的ui更新
                        ((ProgressButton) v).setState(1);
                        // A stored progress of -1 marks a download that has started with no bytes
                        // yet; in that case only the state and the disabled look change. Otherwise
                        // a progress of 0.37 shows as 37.
                        if (packageCategories.get(groupPosition).getEmojiPackages().get(position).getDownloadpro() != -1) {
                            ((ProgressButton) v).setProgress(ResourceKeys.ButtonKeys.downloadingText, Math.round(progress * 100));
                            ((ProgressButton) v).setGradientStartColor(ResourceLookup.getColor("bqmm_download_button_progress_color", Color.WHITE));
                            ((ProgressButton) v).setFillColor(ResourceLookup.getColor("bqmm_download_button_progress_background_color", Color.WHITE));
                        }
                        // The button stays disabled while downloading and after completion. Only a
                        // failure enables it again.
                        v.setEnabled(false);
                    } else if (downloadTask.state.equals(DownloadTask.State.DONE)) {
                        // 下载完成的ui处理
                        v.setEnabled(false);
                        ((ProgressButton) v).setProgress(ResourceKeys.ButtonKeys.downloadFinishedText, 0.0F);
                        ((ProgressButton) v).setText(ResourceKeys.ButtonKeys.downloadedText);
                        ((ProgressButton) v).setTextColor(ResourceLookup.getColor("bqmm_download_button_text_color_downloaded", -4408132));
                        ((ProgressButton) v).setStrokeColor(ResourceLookup.getColor("bqmm_download_button_border_color_downloaded", -4408132));
                        v.setBackgroundColor(ResourceLookup.getColor("bqmm_download_button_background_color_downloaded", Color.WHITE));
                        ((ProgressButton) v).setState(0);
                    } else if (downloadTask.state.equals(DownloadTask.State.FAIL)) {
                        // 下载失败的ui处理
                        // 下载失败后，重置自定义进度条的状态
                        ((ProgressButton) v).setState(0);
                        v.setEnabled(true);
                        ((ProgressButton) v).setText(ResourceKeys.ButtonKeys.downloadText);
                        ((ProgressButton) v).setTextColor(ResourceLookup.getColor("bqmm_download_button_text_color_download", -15022369));
                        ((ProgressButton) v).setStrokeColor(ResourceLookup.getColor("bqmm_download_button_border_color_download", -4408132));
                        v.setBackgroundColor(ResourceLookup.getColor("bqmm_download_button_background_color_download", Color.WHITE));
                    }
                }
            }


        }


    }

    /**
     * Gets the user store and loads it. The callback is this activity on the gate's build and null
     * on the add and remove reloads.
     */
    private void loadStore(UserStore.PackageListener callback) {
        StoreManager.useUserStore(loader -> loadCategories(callback, loader));
    }

    /**
     * The list that the first lambda receives becomes the adapter's download-state set.
     */
    private void loadCategories(UserStore.PackageListener callback, UserStore store) {

        store.load(downloadStates -> {
            prepareDownloadStates(downloadStates);
        }, callback);
    }

    /**
     * Static bridge that lets the nested callbacks run the gate check.
     */
    public static void refreshIfReady(DTStorePackageListActivity up) {
        up.checkPackageList();
    }

    /**
     * Handles the category list. Both outcomes are posted to the main handler and dropped when the
     * activity is gone or finishing.
     */
    public static class CategoryListCallback extends ListCallback<List<CategoryItem>> {

        public final WeakReference<DTStorePackageListActivity> activityRef;

        public CategoryListCallback(DTStorePackageListActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {

            // 空布局的显示和刷新按钮的显示
            Logger.error("errorcode =" + errorCode + " " + errorMsg + " when getCategoryList");
            // A category failure never sets categoriesDone, so the list is not built. The empty and retry
            // layouts are shown and a failed load is reported.
            AppThreads.handler.post(() -> onCategoriesEmpty());
        }

        private void onCategoriesEmpty() {
            DTStorePackageListActivity instance = activityRef.get();
            if (instance == null || instance.isFinishing()) {
                return;
            }
            getEmptyLayout(instance).show();
            getFailedLayout(instance).setVisibility(View.VISIBLE);
            showLoadResult(instance, false);
        }


        @Override
        public void onSuccess(List<CategoryItem> categories, long requestId) {
            // Posting keeps the flag writes and view changes on the main thread, in arrival order,
            // together with the other callbacks.
            AppThreads.handler.post(() -> onCategoriesLoaded(categories));
        }

        private void onCategoriesLoaded(List<CategoryItem> categories) {
            DTStorePackageListActivity instance = activityRef.get();
            if (instance == null || instance.isFinishing()) {
                return;
            }
            // 先清空packageCategoryListLocal
            getPackageCategories(instance).clear();


            // A null or empty response leaves the categories cleared, but categoriesDone is still set, so
            // the list is built with no groups.
            if (categories != null && categories.size() > 0) {

                // The converter's list replaces the field rather than filling the list that was
                // just cleared.
                setPackageCategories(instance, StoreBeanConverter.toPackageCategories(instance, categories));
            }

            // The flag is set before the gate check, so this call can be the one that opens the
            // gate.
            setCategoriesLoaded(instance, true);
            refreshIfReady(instance);

        }
    }

    /**
     * Runs after every store load. It first resets each package's stored state. On the first call
     * it builds the rows and the adapter; later calls only pass the new download-state set and
     * redraw, leaving groupList and its promotional rows as they were built.
     */
    private void loadExpandableAdapter(HashSet<String> downloadStates) {
        int i, j;
        for (i = 0; i < packageCategories.size(); i++) {
            PackageCategoryBean pi = packageCategories.get(i);
            for (j = 0; j < pi.getEmojiPackages().size(); j++) {
                EmojiPackage p = pi.getEmojiPackages().get(j);
                // Any state other than "2" becomes "0", including "1". A package that the state
                // store still reports as downloading is then set to "2".
                if (p.getDownstate() == null || !p.getDownstate().equals("2")) {
                    pi.getEmojiPackages().get(j).setDownstate("0");
                }
                String downloadingState = PackageStateStore.getInstance().getDownloadState(p.getGuid());
                if (downloadingState != null && downloadingState.equals("downloading")) {
                    p.setDownstate("2");
                }
            }
        }


        if (adapter == null) {

            // Each package first gets a row holding its own index j, so rows and packages line up
            // until promotional rows are added.
            groupList = new ArrayList<>();

            for (i = 0; i < packageCategories.size(); i++) {
                List<GroupItem> childList = new ArrayList<>();
                groupList.add(childList);
                PackageCategoryBean pi = packageCategories.get(i);
                for (j = 0; j < pi.getEmojiPackages().size(); j++) {
                    GroupItem child = new GroupItem(j);
                    childList.add(child);
                }

            }

            // Rows from the innerStorePage config take priority. A key of hot goes to group 0 and
            // any other key to group 1.
            PageConfig pageConfig = null;
            if (SdkConfigs.getProvider() != null) {
                pageConfig = SdkConfigs.getProvider().getPage("innerStorePage");
            }
            boolean hotInserted = false;
            boolean moreInserted = false;

            if (pageConfig != null) {
                final ArrayList<PageItem> pageItems = pageConfig.getItems(this);

                int position;
                PageItem item;
                // Items are inserted from last to first. Positions are 1-based and clamped: 0 or
                // less goes first, 1 to size becomes position - 1, and anything larger is
                // appended. Example: in a group of 5, position 3 inserts at 2 and position 9 at 5.
                // An item whose group does not exist is skipped.
                for (i = pageItems.size() - 1; i >= 0; i--) {
                    item = pageItems.get(i);

                    int group;
                    if (TextUtils.equals(item.key, "hot")) {
                        hotInserted = true;
                        group = 0;
                    } else {
                        moreInserted = true;
                        group = 1;
                    }
                    if (group < groupList.size()) {
                        List<GroupItem> groupItems = groupList.get(group);
                        position = item.position;
                        if (position <= 0) {
                            position = 0;
                        } else if (position <= groupItems.size()) {
                            position -= 1;
                        } else {
                            position = groupItems.size();
                        }
                        groupItems.add(position, new GroupItem(item));
                    }
                }
            }

            // Without a configured hot row, the hot ad becomes a row at its 1-based position in
            // group 0. This needs group 0 to exist and the request to have returned both data and
            // params.
            if (!hotInserted) {
                if (groupList.size() > 0 && hotTmp != null && hotTmpRequest != null) {
                    List<GroupItem> groupItems = groupList.get(0);
                    int position = hotTmpRequest.position;
                    ListUtils.insert(position - 1, groupItems, new GroupItem(hotTmpRequest, hotTmp));
                }

            }
            // The same applies to the remaining ad in group 1, which needs at least two
            // categories.
            if (!moreInserted) {
                if (groupList.size() > 1 && moreTmp != null && moreTmpRequest != null) {
                    List<GroupItem> groupItems = groupList.get(1);
                    int position = moreTmpRequest.position;
                    ListUtils.insert(position - 1, groupItems, new GroupItem(moreTmpRequest, moreTmp));
                }

            }

            // The adapter receives both the packages and the row lists, along with a listener
            // holding this activity.
            adapter = new ShopPageHost(this, packageCategories, groupList, new PackageListEventListener(this));
            adapter.setDownloadStates(downloadStates);
            expandableListView.setAdapter(adapter);


            // Every group is expanded so all package rows show; getBeginPosition's count of
            // children assumes expanded groups.
            for (i = 0; i < packageCategories.size(); i++) {
                expandableListView.expandGroup(i);
            }
        } else {
            // Later loads, such as the reloads after a package is added or removed, only refresh
            // the download states.
            adapter.setDownloadStates(downloadStates);
            adapter.notifyDataSetChanged();
        }
    }

    public static ShopPageHost getAdapter(DTStorePackageListActivity instance) {
        return instance.adapter;
    }

    /**
     * Sends the load-result report. Success comes from the gate and failure from the category
     * failure path.
     */
    private void loadShopCompletion(boolean loadResult) {
        if (loadResult) {
            PageEvent loadShopPageSuccess = PageEvent.loadShopPageSuccess;
            StoreManager.requestEmojiLoad("z");
            // 加载成功
        } else {
            PageEvent loadShopPageFail = PageEvent.loadShopPageFail;
            StoreManager.requestEmojiLoad("A");
            // 加载失败
        }
    }

    /**
     * Order changes leave the list as it is.
     */
    @Override
    public void onPackageOrderChanged(ArrayList<String> availablePackageIds) {

    }

    @Override
    public void onPackageAdded(StorePackage storePackage) {
        // Reloads the store without a listener; the resulting download states refresh the existing
        // adapter.
        loadStore(null);
    }

    @Override
    public void onPackageRemoved(StorePackage storePackage) {
        loadStore(null);
    }

    /**
     * Copies the list into a set, which drops duplicates, and hands it on through
     * AppThreads.runAsync.
     */
    private void prepareDownloadStates(ArrayList packageIds) {
        HashSet<String> downloadStates = new HashSet<>(packageIds);
        AppThreads.runAsync(() -> onDownloadStatesReady(downloadStates));
    }

    private void onDownloadStatesReady(HashSet<String> downloadStates) {
        loadExpandableAdapter(downloadStates);
    }

    /**
     * These static setters and getters let the nested callback classes read and write the
     * activity's fields.
     */
    public static void setCategoriesLoaded(DTStorePackageListActivity instance, boolean loaded) {
        instance.categoriesDone = loaded;
    }

    public static List<PackageCategoryBean> setPackageCategories(DTStorePackageListActivity instance, List<PackageCategoryBean> packageCategoryBeanList) {
        return instance.packageCategories = packageCategoryBeanList;
    }

    public static EmptyLayout getEmptyLayout(DTStorePackageListActivity instance) {
        return instance.emptyLayout;
    }

    public static FailedLayout getFailedLayout(DTStorePackageListActivity instance) {
        return instance.failedLayout;
    }

    public static List<PackageCategoryBean> getPackageCategories(DTStorePackageListActivity instance) {
        return instance.packageCategories;
    }

    public static void showLoadResult(DTStorePackageListActivity instance, boolean loadResult) {
        instance.loadShopCompletion(loadResult);
    }

    /**
     * Unlike the category callback, a failure here shows the empty and retry views without
     * reporting a failed load. indexDone stays unset, so the list is not built.
     */
    public static class IndexCallback extends ResultCallback<BannerItem> {

        public final WeakReference<DTStorePackageListActivity> activityRef;

        public IndexCallback(DTStorePackageListActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            AppThreads.handler.post(() -> onIndexEmpty());
        }

        private void onIndexEmpty() {
            DTStorePackageListActivity instance = activityRef.get();
            if (instance == null || instance.isFinishing()) {
                return;
            }

            getEmptyLayout(instance).show();
            getFailedLayout(instance).setVisibility(View.VISIBLE);
        }



        @Override
        public void onSuccess(BannerItem banner, long requestId) {
            AppThreads.handler.post(() -> onIndexLoaded(banner));
        }

        private void onIndexLoaded(BannerItem banner) {
            DTStorePackageListActivity instance = activityRef.get();
            if (instance == null || instance.isFinishing()) {
                return;
            }
            // adBanner is stored before indexDone, so the gate can read its packages.
            setAdBanner(instance, StoreBeanConverter.toAdBannerInfo(instance , banner));
            setIndexDone(instance, true);
            refreshIfReady(instance);
        }
    }

    public static void setBannerTmpData(DTStorePackageListActivity activity , ImageSource data) {

        activity.bannerTmpData = data;
    }

    public static void setBannerDone(DTStorePackageListActivity activity , boolean bannerDone) {

        activity.bannerDone = bannerDone;
    }

    public static void setIndexDone(DTStorePackageListActivity activity , boolean indexDone) {

        activity.indexDone = indexDone;
    }

    public static void setAdBanner(DTStorePackageListActivity activity ,AdBannerInfoBean adBanner) {

        activity.adBanner = adBanner;
    }

    /**
     * Handles the banner ad request. Success and failure both mark the banner step finished,
     * failure with no data, so a missing ad never blocks the list.
     */
    public static class BannerCallback extends ActivityHolder implements ImageCallback {

        public BannerCallback(DTStorePackageListActivity activity) {
            super(activity);
        }

        @Override
        public void onImageLoaded(ImageSource data, RequestParams params) {
            AppThreads.handler.post(() -> onBannerLoaded(params, data));
        }

        private void onBannerLoaded(RequestParams params, ImageSource data) {
            runWithActivity(instance -> {
                // The params are stored only on success.
                instance.bannerTmpParams = params;
                setBannerTmpData(instance,data);
                setBannerDone(instance, true);
                refreshIfReady(instance);
            });
        }

        @Override
        public void onFailure(int code, String msg) {
            Log.w("ValnezoStore", "GAI error " + code + " " + msg);
            AppThreads.handler.post(() -> onBannerEmpty());
        }

        private void onBannerEmpty() {
            runWithActivity(instance -> {
                // A failure clears the data but leaves bannerTmpParams as it was.
                // refreshBannerList needs both to be non-null, so no ad is shown.
                setBannerTmpData(instance, null);
                setBannerDone(instance, true);
                refreshIfReady(instance);
            });
        }
    }

    public static void setHotData(DTStorePackageListActivity activity , ImageSource data) {

        activity.hotTmp = data;
    }

    public static void setHotDone(DTStorePackageListActivity activity , boolean hotDone) {

        activity.hotDone = hotDone;
    }


    /**
     * Handles the hot ad request. A failure stores null data but still finishes the step, so group
     * 0 simply gets no hot ad row.
     */
    public static class HotListCallback extends ActivityHolder implements ImageCallback {

        public HotListCallback(DTStorePackageListActivity activity) {
            super(activity);
        }

        @Override
        public void onImageLoaded(ImageSource data, RequestParams params) {
            AppThreads.handler.post(() -> onHotLoaded(params, data));
        }

        private void onHotLoaded(RequestParams params, ImageSource data) {
            runWithActivity(instance -> {
                // The params are kept alongside the data, because the row position comes from
                // params.position.
                instance.hotTmpRequest = params;
                setHotData(instance, data);
                setHotDone(instance, true);
                refreshIfReady(instance);
            });
        }

        @Override
        public void onFailure(int code, String msg) {
            Log.w("ValnezoStore", "GAI error " + code + " " + msg);
            AppThreads.handler.post(() -> onHotEmpty());
        }

        private void onHotEmpty() {
            runWithActivity(instance -> {
                setHotData(instance, null);
                setHotDone(instance, true);
                refreshIfReady(instance);
            });
        }
    }

    public static void setMoreTmpData(DTStorePackageListActivity activity , ImageSource data) {

        activity.moreTmp = data;
    }

    public static void setMoreDone(DTStorePackageListActivity activity , boolean moreDone) {

        activity.moreDone = moreDone;
    }


    /**
     * Handles the remaining ad request, which follows the same pattern for group 1.
     */
    public static class RemainingListCallback extends ActivityHolder implements ImageCallback {
        public RemainingListCallback(DTStorePackageListActivity activity) {
            super(activity);
        }

        @Override
        public void onImageLoaded(ImageSource data, RequestParams params) {

            AppThreads.handler.post(() -> onRemainingLoaded(params, data));
        }

        private void onRemainingLoaded(RequestParams params, ImageSource data) {
            runWithActivity(instance -> {
                instance.moreTmpRequest = params;
                setMoreTmpData(instance, data);
                setMoreDone(instance, true);

                refreshIfReady(instance);
            });
        }

        @Override
        public void onFailure(int code, String msg) {
            Log.w("ValnezoStore", "GAI error " + code + " " + msg);

            AppThreads.handler.post(() -> onRemainingEmpty());
        }

        private void onRemainingEmpty() {
            runWithActivity(instance -> {
                setMoreTmpData(instance, null);
                setMoreDone(instance, true);
                refreshIfReady(instance);
            });
        }
    }

    /**
     * Base class for the callbacks. It holds the activity weakly and runs work only while the
     * activity exists and is not finishing.
     */
    public static class ActivityHolder {

        public final WeakReference<DTStorePackageListActivity> activityRef;

        public ActivityHolder(DTStorePackageListActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        public void runWithActivity(TaskCallback<DTStorePackageListActivity> callback) {
            DTStorePackageListActivity instance = activityRef.get();
            if (instance != null && !instance.isFinishing()) {
                callback.useResource(instance);
            }
        }
    }

    /**
     * Receives download updates while registered. It records the new state on the package, then
     * redraws the button.
     */
    public static class PackageDownloadListener implements DownloadListener {

        public final WeakReference<DTStorePackageListActivity> activityRef;

        public PackageDownloadListener(DTStorePackageListActivity activity) {
            this.activityRef = new WeakReference<DTStorePackageListActivity>(activity);
        }

        @Override
        public void notifyUpdate(DownloadTask downloadTask) {
            DTStorePackageListActivity instance = activityRef.get();

            // 如果当前Adapter为空
            if (instance == null || getAdapter(instance) == null) {
                return;
            }
            // Finds the package by guid. Downloads for packages outside the current categories are
            // ignored.
            String pv = lookupPackagePosition(instance, downloadTask.getPackage().getGuid());
            if (pv == null) {
                return;
            }
            // The "group@index" string is split back into two ints; for example, "1@3" gives group
            // 1 and package 3.
            int groupPosition = Integer.valueOf(pv.split("@")[0]);
            int position = Integer.valueOf(pv.split("@")[1]);
            float progress = -1;
            boolean downloading = false;

            if (downloadTask.state.equals(DownloadTask.State.DOWNLOADING)) {
                // A progress of 0 is stored as -1, so updateDownloadState skips drawing an empty
                // progress value.
                progress = downloadTask.getProgress() / downloadTask.getTotal();

                if (downloadTask.getProgress() == 0) {
                    progress = -1;
                }
                getPackageCategories(instance).get(groupPosition).getEmojiPackages().get(position).setDownloadpro(progress);
                getPackageCategories(instance).get(groupPosition).getEmojiPackages().get(position).setDownstate("2");
                downloading = true;
            } else if (downloadTask.state.equals(DownloadTask.State.DONE)) {
                getPackageCategories(instance).get(groupPosition).getEmojiPackages().get(position).setDownstate("1");
                getPackageCategories(instance).get(groupPosition).getEmojiPackages().get(position).setDownloadpro(-1);

            } else if (downloadTask.state.equals(DownloadTask.State.FAIL)) {
                getPackageCategories(instance).get(groupPosition).getEmojiPackages().get(position).setDownstate("0");
                getPackageCategories(instance).get(groupPosition).getEmojiPackages().get(position).setDownloadpro(-1);
            } else {
                // Any other task state changes neither the package nor the button.
                return;
            }

            updateDownloadButton(instance, groupPosition, position, downloadTask, downloading, progress);
        }
    }

    /**
     * Scans every category in order and returns the first match as "group@index", or null when
     * none matches. A guid listed in two categories resolves to the first.
     */
    public static String lookupPackagePosition(DTStorePackageListActivity instance, String guid) {
        int i, j;
        for (i = 0; i < instance.packageCategories.size(); i++) {
            for (j = 0; j < instance.packageCategories.get(i).getEmojiPackages().size(); j++) {
                if (instance.packageCategories.get(i).getEmojiPackages().get(j).getGuid().equals(guid)) {
                    return i + "@" + j;
                }
            }
        }
        return null;
    }

    /**
     * Opens the settings activity, sends a report, then passes the click to the analytics helper.
     */
    @SensorsDataInstrumented
    private void onSettingsClick(View view) {
        // 取消表情包包订阅下载界面
        openActivity(activity, DTStorePackageSettingActivity.class);
        PageEvent clickSettingButtonOnShopPage = PageEvent.clickSettingButtonOnShopPage;
        StoreManager.requestEmojiLoad("v");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        // Goes back first; the report and the click tracking follow.
        onBackPressed();
        PageEvent clickBackButtonOnShopPage = PageEvent.clickBackButtonOnShopPage;
        StoreManager.requestEmojiLoad("u");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Puts the empty layout into a loading state, restarts the requests, then hides the retry
     * view. Request results are posted to the handler, so none of them can run before the hide.
     */
    @SensorsDataInstrumented
    private void onRetryClick(View view) {
        emptyLayout.setState(2);
        initPackageList();
        failedLayout.setVisibility(View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with ActivityRegistry as soon as it is created.
        ActivityRegistry.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistered while paused, so download updates no longer reach this page.
        DownloadManager.getInstance().unregister(mListener);
        PageEvent visitTimeOnShopPage = PageEvent.visitTimeOnShopPage;
        StoreManager.requestEmojiCodeLoad("B");
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered again on every resume, matching the unregister in onPause.
        DownloadManager.getInstance().register(mListener);
        if (!downloadStatesPending) {
            PageEvent visitTimeOnShopPage = PageEvent.visitTimeOnShopPage;
            StoreManager.requestEmojiUnload("B");
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();

    }

    public boolean storeOpenRequested = false;

    /**
     * Runs at most once per activity. The flag is set before the config lookup, so it stays set
     * even when the card cannot show.
     */
    public void openStore() {
        if (storeOpenRequested) {
            return;
        }
        storeOpenRequested = true;
        PageConfig pageConfig = null;
        PageConfigProvider pageConfigProvider = SdkConfigs.getProvider();
        if (pageConfigProvider != null) {
            pageConfig = pageConfigProvider.getPage("storePage");
        }
        if (pageConfig != null) {
            StoreCard storeCard = pageConfig.getStoreCard(this);
            if (storeCard != null && storeCard.canShow(this)) {
                // The shop config is launched first when present, and the card is opened either
                // way.
                if (storeCard.shopConfig != null) {
                    ShopLauncher.launch(this, storeCard.shopConfig, storeCard.source, "shop", null, null);
                }
                storeCard.open(this);
            }
        } else {
            // Without a storePage config, an overlay is requested instead and shown when it
            // arrives.
            ValnezoSdk.request(RequestModel.STORE_OPEN, new OpenStoreCallback(this));
        }

    }

    public static class OpenStoreCallback extends ActivityHolder implements ImageCallback {
        public OpenStoreCallback(DTStorePackageListActivity activity) {
            super(activity);
        }

        @Override
        public void onImageLoaded(ImageSource data, RequestParams params) {
            AppThreads.handler.post(() -> openStoreNow(params, data));
        }

        /**
         * Errors from showing the overlay are printed and otherwise ignored.
         */
        private void openStoreNow(RequestParams params, ImageSource data) {
            runWithActivity(activity -> {
                try {
                    ValnezoSdk.show(new EmoticonOverlay(activity, null, null, null, null, null, params, data,
                            RequestModel.STORE_OPEN));
                } catch(Exception e) {
                    e.printStackTrace();
                }
            });
        }

        @Override
        public void onFailure(int code, String msg) {
            // do nothing
        }
    }

    /**
     * Reloading restarts the whole request sequence of initPackageList.
     */
    private void reloadData() {
        initPackageList();
    }

    @Override
    @SensorsDataInstrumented
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Intent intent = new Intent(this, DTStorePackageDetailActivity.class);
        Bundle mBundle = new Bundle();
        // A row without a package index opens nothing.
        Integer packageIndex = groupList.get(groupPosition).get(childPosition).index;
        if (packageIndex == null) {
            return false;
        }
        // The package is picked by its package index, not its row position, because promotional
        // rows shift the rows.
        EmojiPackage mEmojiPackage = packageCategories.get(groupPosition).getEmojiPackages().get(packageIndex);
        mBundle.putSerializable("EmojiPackages", mEmojiPackage);
        intent.putExtras(mBundle);
        openActivity(this, intent);
        SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
        // Returns false in both cases, reporting the click as not consumed.
        return false;
    }
}
