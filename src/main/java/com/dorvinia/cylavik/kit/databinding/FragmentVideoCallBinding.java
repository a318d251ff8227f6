package com.dorvinia.cylavik.kit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.cylavik.kit.R;
import com.dorvinia.cylavik.kit.base.databinding.BindingViews;
import com.dorvinia.cylavik.kit.widget.CallBottomLayout;

/**
 * Binding of fragment_video_call: blurred portrait background, the local preview tile, name, hint,
 * call timer and the bottom call buttons. The remote video is added to the root at run time.
 */
public final class FragmentVideoCallBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final ImageView ivBackground;

	@NonNull
	public final CardView localVideo;

	@NonNull
	public final TextView tvUsername;

	@NonNull
	public final TextView tvHint;

	@NonNull
	public final TextView tvTimer;

	@NonNull
	public final CallBottomLayout bottomLayout;

	private FragmentVideoCallBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBackground,
			@NonNull CardView localVideo, @NonNull TextView tvUsername, @NonNull TextView tvHint,
			@NonNull TextView tvTimer, @NonNull CallBottomLayout bottomLayout) {
		this.rootView = rootView;
		this.ivBackground = ivBackground;
		this.localVideo = localVideo;
		this.tvUsername = tvUsername;
		this.tvHint = tvHint;
		this.tvTimer = tvTimer;
		this.bottomLayout = bottomLayout;
	}

	@NonNull
	@Override
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentVideoCallBinding bind(@NonNull View rootView) {
		return new FragmentVideoCallBinding((ConstraintLayout) rootView,
				BindingViews.require(rootView, R.id.iv_background),
				BindingViews.require(rootView, R.id.local_video),
				BindingViews.require(rootView, R.id.tv_username),
				BindingViews.require(rootView, R.id.tv_hint),
				BindingViews.require(rootView, R.id.tv_timer),
				BindingViews.require(rootView, R.id.bottom_layout));
	}
}
