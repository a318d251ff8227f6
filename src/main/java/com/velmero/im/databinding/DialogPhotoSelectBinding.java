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
 * Binding of dialog_photo_select: camera, album and cancel choices.
 */
public final class DialogPhotoSelectBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView tvCamera;

	@NonNull
	public final TextView tvAlbum;

	@NonNull
	public final TextView tvCancel;

	private DialogPhotoSelectBinding(@NonNull LinearLayout rootView) {
		this.rootView = rootView;
		this.tvCamera = require(rootView, R.id.tv_camera);
		this.tvAlbum = require(rootView, R.id.tv_album);
		this.tvCancel = require(rootView, R.id.tv_cancel);
	}

	@NonNull
	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static DialogPhotoSelectBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static DialogPhotoSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.dialog_photo_select, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static DialogPhotoSelectBinding bind(@NonNull View rootView) {
		return new DialogPhotoSelectBinding((LinearLayout) rootView);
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
