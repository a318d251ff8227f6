/*
 * Binds the call bottom layout by checking that three ViewStub children are present and wrapping
 * its ConstraintLayout root, which getRoot returns.
 */
package com.dorvinia.cylavik.kit.databinding;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.cylavik.kit.R;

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

	/**
	 * Binds view_call_bottom. The three stubs must still be in place, so this runs before any of
	 * them is inflated.
	 */
	@NonNull
	public static ViewCallBottomBinding bind(@NonNull View rootView) {
		// The order here, success then receive then sent, sets which stub becomes which
		// constructor argument.
		int[] ids = {R.id.viewStub_success, R.id.viewStub_receive, R.id.viewStub_sent};
		ViewStub[] stubs = new ViewStub[ids.length];
		for (int i = 0; i < ids.length; i++) {
			stubs[i] = rootView.findViewById(ids[i]);
			// A stub that has been inflated is removed from the hierarchy, so its lookup also
			// yields null; getResourceName puts the readable id into the message.
			if (stubs[i] == null) {
				throw new NullPointerException("Missing required view with ID: "
						+ rootView.getResources().getResourceName(ids[i]));
			}
		}
		return new ViewCallBottomBinding((ConstraintLayout) rootView, stubs[0], stubs[1], stubs[2]);
	}
}
