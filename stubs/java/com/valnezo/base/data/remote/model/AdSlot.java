// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.base.data.remote.model;

import android.app.Activity;

import com.valnezo.base.ad.model.AdInfo;

import java.util.ArrayList;
import java.util.List;

/** Ads of one place, shown in turn. */
public class AdSlot {
    public final List<AdInfo> ads = new ArrayList<>();
    public int next;

    public AdInfo nextAd(Activity activity) {
        return ads.isEmpty() ? null : ads.get(next % ads.size());
    }

    public void markShown(Activity activity) {
        next++;
    }
}
