/*
 * Shows the installed packages as a list with one header row above them. Each package row carries
 * a delete button and opens its detail screen when tapped. Deletion runs through
 * DeletePackageClickListener, DeletePackageTask and DeleteHandler, which reach this adapter's
 * list, context, repository, handler and progress dialog through the static getters. The removal
 * is announced with a local broadcast.
 */
package com.ixdetec.bqmmsdk.packagelist;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.valnezo.store.emoji.StorePackage;
import com.ixdetec.baseframe.utils.DensityUtil;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.data.EmojiRepository;
import com.ixdetec.bqmmsdk.data2.DownloadManager;
import com.ixdetec.bqmmsdk.emoji.ResourceLookup;
import com.ixdetec.bqmmsdk.resourceutil.ResourceKeys;
import com.ixdetec.bqmmsdk.asset.AssetUtil;

import java.util.List;

public class PackageListAdapter extends BaseAdapter {

    /**
     * Context used to build views, start the detail activity, resolve cache paths and send local
     * broadcasts.
     */
    public Context context;

    /**
     * Package rows, in display order; index i is shown at list row i + 1 because row 0 is the
     * header.
     */
    public List<StorePackage> packages;

    public EmojiRepository emojiManager;

    /**
     * Built in the field initializer, so the handler is bound to the looper of the thread that
     * constructs the adapter; DeletePackageTask posts its completion here.
     */
    public Handler handler = new DeleteHandler(this);

    /**
     * One dialog shared by every row; a delete click shows it and DeleteHandler dismisses it.
     */
    public ProgressDialog progressDialog;

    public class PackageViewHolder {
        public RelativeLayout root;

        public ImageView icon;

        public TextView name;

        public Button deleteButton;

        public TextView divider;
    }

    /**
     * The dialog is made here with the context, so the adapter must be built with a context that
     * can show dialogs.
     */
    public PackageListAdapter(List<StorePackage> packages, Context context) {
        this.context = context;
        this.packages = packages;
        emojiManager = EmojiRepository.getInstance();
        progressDialog = new ProgressDialog(this.context);
        // The message comes from ResourceLookup with ResourceKeys.Strings.deletePackageText as its
        // fallback.
        progressDialog.setMessage(ResourceLookup.getString("bqmm_delete_package_text", ResourceKeys.Strings.deletePackageText, new Object[0]));
        // Touches outside the dialog do not dismiss it, so it stays up until DeleteHandler closes
        // it.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The static getters let the listener, task and handler classes in this package reach the
     * adapter's state.
     */
    public static List<StorePackage> getPackages(PackageListAdapter adapter) {
        return adapter.packages;
    }

    public static void broadcastRemoval(PackageListAdapter adapter, String guid, EmojiPackage emojiPackage) {
        adapter.notifyPackageRemoved(guid, emojiPackage);
    }

    // Tells other parts of the store that a package was removed.
    private void notifyPackageRemoved(String guid, EmojiPackage emojiPackage) {
        // Action and first extra share the name "notification_package"; the guid and the
        // EmojiPackage travel as separate extras, so a receiver can use the guid alone.
        Intent intent = new Intent("notification_package");
        intent.putExtra("notification_package", "1");
        intent.putExtra("packagechange_action", "packagechange_action_remove");
        intent.putExtra("packagechange_content", guid);
        intent.putExtra("packagechange_package", emojiPackage);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static ProgressDialog getProgressDialog(PackageListAdapter adapter) {
        return adapter.progressDialog;
    }

    public static Context getContext(PackageListAdapter adapter) {
        return adapter.context;
    }

    public static EmojiRepository getEmojiManager(PackageListAdapter adapter) {
        return adapter.emojiManager;
    }

    public static Handler getHandler(PackageListAdapter adapter) {
        return adapter.handler;
    }

    /**
     * The list is replaced, not copied, so later changes to the caller's list affect the rows.
     */
    public void setPackages(List<StorePackage> packages) {
        this.packages = packages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra for the header; with 3 packages this returns 4, and with none it returns 1, so
        // the header still shows the empty text.
        return packages.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Takes a package index, not a list row, so callers must subtract the header first, as
        // getView does.
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 gets type 0 (header) and every other row type 1, so a recycled view is offered
        // only to rows of its own type.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The header is a plain TextView, built once and then reused; its text is set on every
        // call.
        if (position == 0) {
            TextView textView;
            if (convertView == null || !(convertView instanceof TextView)) {
                textView = new TextView(context);
                textView.setPadding(0, DensityUtil.dp2px(20.0F), 0, DensityUtil.dp2px(10.0F));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
                textView.setTextColor(0xFFBCBCBC);
            } else {
                textView = (TextView) convertView;
            }
            // The text follows the current list size, so it switches to the empty text after the
            // last package is deleted and notifyDataSetChanged runs.
            textView.setText(packages.size() == 0 ? ResourceKeys.Strings.emptyPackagesText : ResourceKeys.Strings.packagesText);
            return textView;
        }
        // From here on position is a package index; with 3 packages, list row 3 becomes index 2,
        // the last package.
        position -= 1;
        StorePackage item = (StorePackage) getItem(position);
        PackageViewHolder holder = null;
        // A new row is built in code and its holder is kept in the view's tag, so reused rows skip
        // the layout work.
        if (convertView == null) {
            holder = new PackageViewHolder();
            RelativeLayout root = new RelativeLayout(context);
            convertView = root;
            root.setBackgroundColor(0xffffffff);
            root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.root = root;
            RelativeLayout.LayoutParams rootLp;
            LinearLayout llytHeader = new LinearLayout(context);
            llytHeader.setGravity(Gravity.CENTER_VERTICAL);
            // Aligned to both parent edges, the row content spans the full width.
            rootLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rootLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rootLp.addRule(RelativeLayout.CENTER_VERTICAL);
            llytHeader.setLayoutParams(rootLp);

            ImageView icon = new ImageView(context);
            int size = DensityUtil.dp2px(50.0F);
            int ms = DensityUtil.dp2px(5.0F);
            LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(size, size);
            iconLp.setMargins(0, ms, 0, ms);
            icon.setLayoutParams(iconLp);
            llytHeader.addView(icon);
            holder.icon = icon;

            TextView name = new TextView(context);
            name.setEllipsize(TextUtils.TruncateAt.END);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
            name.setTextColor(0xFF303030);
            name.setSingleLine(true);
            name.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams nameLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Weight 1 lets the name take the width left between the 50dp icon and the 65dp
            // button, with long names cut off at the end.
            nameLp.weight = 1;
            nameLp.setMargins(ms, ms, ms, ms);
            name.setLayoutParams(nameLp);
            holder.name = name;
            llytHeader.addView(name);

            Button deleteButton = new Button(context);
            deleteButton.setText(ResourceKeys.Strings.deleteButtonText);
            deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            deleteButton.setPadding(0, 0, 0, 0);
            deleteButton.setTextColor(ResourceLookup.getColor("bqmm_delete_button_text_color", 0xFFF64949));
            deleteButton.setBackgroundColor(ResourceLookup.getColor("bqmm_delete_button_background_color", 0xFFFFFFFF));
            deleteButton.setBackgroundDrawable(AssetUtil.getStateListDrawable());
            deleteButton.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(DensityUtil.dp2px(65.0F), DensityUtil
                    .dp2px(35.0F));
            deleteButton.setLayoutParams(buttonLp);
            holder.deleteButton = deleteButton;
            llytHeader.addView(deleteButton);

            root.addView(llytHeader);

            TextView divider = new TextView(context);
            rootLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            rootLp.addRule(RelativeLayout.BELOW, icon.getId());
            divider.setBackgroundColor(0xFFBCBCBC);
            divider.setLayoutParams(rootLp);
            holder.divider = divider;
            root.addView(divider);
            convertView.setTag(holder);
        } else {
            holder = (PackageViewHolder) convertView.getTag();
        }

        // Loads the cover into the icon, with a placeholder while loading.
        DownloadManager.with(holder.icon).placeholder("bqmm_ui_image_bg").load(item.cover);
        String title = item.name;
        // A null name is shown as empty text so that a recycled row never keeps the previous
        // package's name.
        if (title != null) {
            TextView name = holder.name;
            name.setText(title);
        } else {
            holder.name.setText("");
        }
        // New listeners are set on every bind because the view may be reused for another position;
        // the delete listener stores the package index, not the list row.
        holder.deleteButton.setOnClickListener(new DeletePackageClickListener(this, position));
        holder.root.setOnClickListener(new PackageDetailClickListener(this, item));
        // The divider is hidden only under the last package; with 3 packages, index 2 has none and
        // indexes 0 and 1 show it.
        if (position == packages.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
