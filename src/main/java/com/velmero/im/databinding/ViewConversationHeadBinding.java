package com.velmero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.velmero.im.R;

/**
 * Binding of view_conversation_head: the banner header of the conversation list.
 */
public final class ViewConversationHeadBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final LinearLayout container;

	private ViewConversationHeadBinding(@NonNull LinearLayout rootView) {
		this.rootView = rootView;
		this.container = require(rootView, R.id.container);
	}

	@NonNull
	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ViewConversationHeadBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ViewConversationHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.view_conversation_head, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ViewConversationHeadBinding bind(@NonNull View rootView) {
		return new ViewConversationHeadBinding((LinearLayout) rootView);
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
