// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.activity;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.ui.KJActivity;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.bean.PackageCategoryBean;

import java.util.List;

/**
 * An author's page (extras author_guid, author_icon, author_name, author_description): back
 * button, the author's name and description, and the author's packages once they are set. The
 * page's own layout is not rebuilt: it is a plain column.
 */
public class DTStoreAuthorHomepageActivity extends KJActivity {
    public final PackageCategoryBean author = new PackageCategoryBean();
    public LinearLayout packageList;

    public static PackageCategoryBean getAuthor(DTStoreAuthorHomepageActivity activity) {
        return activity.author;
    }

    /** One row per package of the author; tapping a row is reported with its place in the list. */
    public static void refreshPackages(DTStoreAuthorHomepageActivity activity, Context context) {
        activity.packageList.removeAllViews();
        List<EmojiPackage> packages = activity.author.getEmojiPackages();
        if (packages == null) {
            return;
        }
        AuthorPackageEventListener listener = new AuthorPackageEventListener(activity, activity.author.getCategoryName());
        for (int i = 0; i < packages.size(); i++) {
            final EmojiPackage emojiPackage = packages.get(i);
            final int index = i;
            TextView row = new TextView(context);
            row.setText(emojiPackage.getName());
            row.setTextColor(Color.BLACK);
            row.setOnClickListener(v -> listener.onItemClick(emojiPackage.getGuid(), emojiPackage.getName(), index, packages.size()));
            activity.packageList.addView(row);
        }
    }

    @Override
    public void setRootView() {
        author.setGuid(getIntent().getStringExtra("author_guid"));
        author.setCategoryName(getIntent().getStringExtra("author_name"));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView back = new TextView(this);
        back.setText("Back");
        back.setOnClickListener(new BackClickListener(this));
        root.addView(back);
        TextView name = new TextView(this);
        name.setText(author.getCategoryName());
        name.setTextColor(Color.BLACK);
        root.addView(name);
        TextView description = new TextView(this);
        description.setText(getIntent().getStringExtra("author_description"));
        description.setTextColor(Color.DKGRAY);
        root.addView(description);
        packageList = new LinearLayout(this);
        packageList.setOrientation(LinearLayout.VERTICAL);
        root.addView(packageList);
        setContentView(root);
    }
}
