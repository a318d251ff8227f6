package com.velmero.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Shared lookup of the bindings in this package.
 */
final class Bindings {
	private Bindings() {
	}

	/**
	 * The view with the id under root; throws when the layout lacks it.
	 */
	@NonNull
	static View require(@NonNull View root, int id) {
		View view = root.findViewById(id);
		if (view == null) {
			throw new NullPointerException("Missing required view with ID: "
					+ root.getResources().getResourceName(id));
		}
		return view;
	}
}
