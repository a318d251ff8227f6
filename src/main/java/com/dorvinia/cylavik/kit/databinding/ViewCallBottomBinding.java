package com.dorvinia.cylavik.kit.databinding;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the call bottom area. getRoot returns the ConstraintLayout passed to the
 * constructor.
 */
public final class ViewCallBottomBinding implements ViewBinding {
	@NonNull
	@Override
	public View getRoot() {
		return this.rootLayout;
	}

	@NonNull
	public final ConstraintLayout rootLayout;

	public ViewCallBottomBinding(@NonNull ConstraintLayout rootView,
			@NonNull ViewStub successView,
			@NonNull ViewStub receiveView,
			@NonNull ViewStub bottomSentView) {
		this.rootLayout = rootView;
	}
}
