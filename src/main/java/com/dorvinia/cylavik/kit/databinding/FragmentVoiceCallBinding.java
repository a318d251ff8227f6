package com.dorvinia.cylavik.kit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.cylavik.kit.R;
import com.dorvinia.cylavik.kit.base.databinding.BindingViews;
import com.dorvinia.cylavik.kit.widget.CallBottomLayout;

/**
 * Binding of fragment_voice_call: blurred portrait behind, portrait, name, hint, call timer and the
 * bottom call buttons.
 */
public final class FragmentVoiceCallBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final ImageView thumbView;

	@NonNull
	public final ImageView coverView;

	@NonNull
	public final TextView tvUsername;

	@NonNull
	public final TextView tvHint;

	@NonNull
	public final TextView tvTimer;

	@NonNull
	public final CallBottomLayout callBottomLayout;

	private FragmentVoiceCallBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView thumbView,
			@NonNull ImageView coverView, @NonNull TextView tvUsername, @NonNull TextView tvHint,
			@NonNull TextView tvTimer, @NonNull CallBottomLayout callBottomLayout) {
		this.rootView = rootView;
		this.thumbView = thumbView;
		this.coverView = coverView;
		this.tvUsername = tvUsername;
		this.tvHint = tvHint;
		this.tvTimer = tvTimer;
		this.callBottomLayout = callBottomLayout;
	}

	@NonNull
	@Override
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentVoiceCallBinding bind(@NonNull View rootView) {
		return new FragmentVoiceCallBinding((ConstraintLayout) rootView,
				BindingViews.require(rootView, R.id.iv_thumb),
				BindingViews.require(rootView, R.id.iv_cover),
				BindingViews.require(rootView, R.id.tv_username),
				BindingViews.require(rootView, R.id.tv_hint),
				BindingViews.require(rootView, R.id.tv_timer),
				BindingViews.require(rootView, R.id.bottom_layout));
	}
}
