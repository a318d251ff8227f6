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
 * Binding of dialog_invite: the message with cancel and confirm.
 */
public final class DialogInviteBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView tvDialogContent;

	@NonNull
	public final TextView tvDialogCancel;

	@NonNull
	public final TextView tvDialogConfirm;

	private DialogInviteBinding(@NonNull LinearLayout rootView) {
		this.rootView = rootView;
		this.tvDialogContent = require(rootView, R.id.tv_dialog_content);
		this.tvDialogCancel = require(rootView, R.id.tv_dialog_cancel);
		this.tvDialogConfirm = require(rootView, R.id.tv_dialog_confirm);
	}

	@NonNull
	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static DialogInviteBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static DialogInviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.dialog_invite, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static DialogInviteBinding bind(@NonNull View rootView) {
		return new DialogInviteBinding((LinearLayout) rootView);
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
