package com.velmero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.velmero.im.R;

/**
 * Binding of dialog_count_down: the message and its button.
 */
public final class DialogCountDownBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView tvDialogContent;

	@NonNull
	public final Button btn;

	private DialogCountDownBinding(@NonNull LinearLayout rootView) {
		this.rootView = rootView;
		this.tvDialogContent = require(rootView, R.id.tv_dialog_content);
		this.btn = require(rootView, R.id.btn);
	}

	@NonNull
	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static DialogCountDownBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static DialogCountDownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.dialog_count_down, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static DialogCountDownBinding bind(@NonNull View rootView) {
		return new DialogCountDownBinding((LinearLayout) rootView);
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
