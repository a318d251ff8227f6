/*
 * Receives the result of loading a package for the package detail screen. On success it stores the
 * package and its emojis on the activity, falling back to an EmojiRepository lookup by package
 * GUID when the package holds none. It then hides the failure layout, binds the detail view, fills
 * the author view, and makes the author view open the author homepage. Success reports event "F";
 * failure only shows the failure layout and reports "G".
 */
package com.valnezo.store.activity;

import android.content.Intent;
import android.view.View;

import com.valnezo.analytics.event.EventParams;
import com.valnezo.store.StoreManager;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.data.EmojiRepository;
import com.ixdetec.bqmmsdk.data.report.event.PageEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PackageDetailLoadCallback implements EmojiPackage.FindOneCallback {
    public final DTStorePackageDetailActivity activity;

    public PackageDetailLoadCallback(DTStorePackageDetailActivity activity) {
        this.activity = activity;
    }

    @SensorsDataInstrumented
    private void openAuthorHomepage(EmojiPackage emojiPackage, View view) {
        Intent intent = new Intent(activity, DTStoreAuthorHomepageActivity.class);
        intent.putExtra("author_guid", emojiPackage.getAuthorGUID());
        intent.putExtra("author_icon", emojiPackage.getAuthorIcon());
        intent.putExtra("author_name", emojiPackage.getAuthorName());
        intent.putExtra("author_description", emojiPackage.getAuthorDescription());
        // FLAG_ACTIVITY_CLEAR_TOP makes Android reuse an author homepage already in the task and
        // close the activities above it, rather than stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);

        EventParams eventParams = new EventParams();
        eventParams.put("packageId", emojiPackage.getGuid());
        eventParams.put("author", emojiPackage.getAuthorName());
        // This report carries the package id and the author name.
        StoreManager.reportEvent("clickAuthorOnDetailPage", eventParams);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onSuccess(final EmojiPackage emojiPackage) {
        activity.emojiPackage = emojiPackage;
        activity.emojis = emojiPackage.getEmojis();
        // Both a null list and an empty list trigger the repository lookup, so a package loaded
        // without its emojis still gets a list from local data.
        if (activity.emojis == null || activity.emojis.size() < 1) {
            EmojiRepository emojiRepository = EmojiRepository.getInstance();
            activity.emojis = emojiRepository.findEmojisByPackage(emojiPackage.getGuid());
        }
        // The failure layout is hidden before binding, so a layout shown by an earlier failure
        // does not remain over the loaded detail.
        activity.failedLayout.setVisibility(View.GONE);
        activity.bindDetailView();
        activity.authorView.setAuthor(emojiPackage.getAuthorIcon(), emojiPackage.getAuthorName());
        // The lambda captures this emojiPackage, so a later click opens the author of the package
        // loaded here.
        activity.authorView.authorLayout.setOnClickListener(v -> {
            openAuthorHomepage(emojiPackage, v);
        });

        PageEvent event = PageEvent.loadPackageDetailPageSuccess;
        StoreManager.reportEvent("F");
    }

    @Override
    public void onFailure(String errorMessage) {
        activity.failedLayout.setVisibility(View.VISIBLE);

        PageEvent event = PageEvent.loadPackageDetailPageFail;
        StoreManager.reportEvent("G");
    }
}
