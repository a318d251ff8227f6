// Stands in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.data.EmojiRepository;
import com.valnezo.store.emoji.StorePackage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The user's downloaded packages, read from the emoji repository. The store server that would
 * push package changes is not rebuilt, so listeners are not called back; pages read the list
 * again when they resume.
 */
public class UserStore {
    public interface PackageListener {
        void onPackageAdded(StorePackage storePackage);

        void onPackageRemoved(StorePackage storePackage);

        void onPackageOrderChanged(ArrayList<String> packageIds);
    }

    public interface PackagesCallback {
        void onPackages(List<StorePackage> packages);
    }

    public interface PackageIdsCallback {
        void onPackageIds(ArrayList<String> packageIds);
    }

    public static final String KEY_ORDER = "package_order";

    public final Context context;

    public UserStore(Context context) {
        this.context = context;
    }

    /** Hands over the ids of the downloaded packages. */
    public void load(PackageIdsCallback callback, PackageListener listener) {
        ArrayList<String> ids = new ArrayList<>();
        for (EmojiPackage emojiPackage : EmojiRepository.getInstance().getAllPackages()) {
            ids.add(emojiPackage.getGuid());
        }
        callback.onPackageIds(ids);
    }

    /** Hands over the downloaded packages in the order the user saved; others follow. */
    public void getPackages(PackagesCallback callback, PackageListener listener) {
        EmojiRepository repository = EmojiRepository.getInstance();
        List<StorePackage> packages = new ArrayList<>();
        for (EmojiPackage emojiPackage : repository.getAllPackages()) {
            packages.add(new StorePackage(emojiPackage, repository.findEmojisByPackage(emojiPackage.getGuid())));
        }
        List<String> order = Arrays.asList(preferences().getString(KEY_ORDER, "").split(","));
        Collections.sort(packages, (a, b) -> Integer.compare(rank(order, a.guid), rank(order, b.guid)));
        callback.onPackages(packages);
    }

    public void savePackageOrder(List<String> guids) {
        preferences().edit().putString(KEY_ORDER, TextUtils.join(",", guids)).apply();
    }

    private static int rank(List<String> order, String guid) {
        int index = order.indexOf(guid);
        return index < 0 ? Integer.MAX_VALUE : index;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("store_user", Context.MODE_PRIVATE);
    }
}
