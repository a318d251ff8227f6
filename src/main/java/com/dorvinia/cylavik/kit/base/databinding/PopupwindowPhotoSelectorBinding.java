package com.dorvinia.cylavik.kit.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.cylavik.kit.base.R;

/**
 * Binding of popupwindow_photo_selector: take a photo, pick from the album, or cancel.
 */
public final class PopupwindowPhotoSelectorBinding implements ViewBinding {
	@NonNull
	private final View rootView;

	@NonNull
	public final TextView tvCamera;

	@NonNull
	public final TextView tvAlbum;

	@NonNull
	public final TextView tvCancel;

	private PopupwindowPhotoSelectorBinding(@NonNull View rootView, @NonNull TextView tvCamera,
			@NonNull TextView tvAlbum, @NonNull TextView tvCancel) {
		this.rootView = rootView;
		this.tvCamera = tvCamera;
		this.tvAlbum = tvAlbum;
		this.tvCancel = tvCancel;
	}

	@NonNull
	@Override
	public View getRoot() {
		return rootView;
	}

	@NonNull
	public static PopupwindowPhotoSelectorBinding inflate(@NonNull LayoutInflater inflater) {
		View rootView = inflater.inflate(R.layout.popupwindow_photo_selector, null, false);
		return new PopupwindowPhotoSelectorBinding(rootView,
				BindingViews.require(rootView, R.id.tv_camera),
				BindingViews.require(rootView, R.id.tv_album),
				BindingViews.require(rootView, R.id.tv_cancel));
	}
}
