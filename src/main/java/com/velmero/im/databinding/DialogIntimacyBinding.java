package com.velmero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.velmero.im.R;

/**
 * Binding of dialog_intimacy: the intimacy value and the container of its explanation rows.
 */
public final class DialogIntimacyBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView tvIntimacyValue;

	@NonNull
	public final LinearLayout configContainer;

	private DialogIntimacyBinding(@NonNull LinearLayout rootView) {
		this.rootView = rootView;
		this.tvIntimacyValue = require(rootView, R.id.tv_intimacy_value);
		this.configContainer = require(rootView, R.id.config_container);
	}

	@NonNull
	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static DialogIntimacyBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static DialogIntimacyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.dialog_intimacy, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static DialogIntimacyBinding bind(@NonNull View rootView) {
		return new DialogIntimacyBinding((LinearLayout) rootView);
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
