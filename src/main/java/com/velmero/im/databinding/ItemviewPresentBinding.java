package com.velmero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.velmero.im.R;

/**
 * Binding of itemview_present: one gift of the gift dialog.
 */
public final class ItemviewPresentBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final ImageView ivPresent;

	@NonNull
	public final TextView tvPresentName;

	@NonNull
	public final TextView tvPresentCoin;

	private ItemviewPresentBinding(@NonNull LinearLayout rootView) {
		this.rootView = rootView;
		this.ivPresent = require(rootView, R.id.iv_present);
		this.tvPresentName = require(rootView, R.id.tv_present_name);
		this.tvPresentCoin = require(rootView, R.id.tv_present_coin);
	}

	@NonNull
	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ItemviewPresentBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ItemviewPresentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.itemview_present, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ItemviewPresentBinding bind(@NonNull View rootView) {
		return new ItemviewPresentBinding((LinearLayout) rootView);
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T require(View root, int id) {
		View view = root.findViewById(id);
		if (view == null) {
			throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
		}
		return (T) view;
	}
}
