package com.dorvinia.cylavik.kit.base.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Lookup shared by the kit's bindings: a view that the layout lacks fails at once, naming its id.
 */
public final class BindingViews {
	private BindingViews() {
	}

	@NonNull
	@SuppressWarnings("unchecked")
	public static <T extends View> T require(@NonNull View rootView, int id) {
		View view = rootView.findViewById(id);
		if (view == null) {
			throw new NullPointerException("Missing required view with ID: "
					+ rootView.getResources().getResourceName(id));
		}
		return (T) view;
	}
}
