package com.dorvinia.cylavik.kit.base.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.cylavik.kit.base.R;
import com.dorvinia.cylavik.kit.base.widget.SizeChangeView;

/**
 * Binding of fragment_chat_list: the root reports its size changes, and holds the pull-to-refresh
 * layout around the message list.
 */
public final class FragmentChatListBinding implements ViewBinding {
	@NonNull
	public final SizeChangeView sizeChangeView;

	@NonNull
	public final SwipeRefreshLayout refreshLayout;

	@NonNull
	public final RecyclerView recyclerView;

	private FragmentChatListBinding(@NonNull SizeChangeView sizeChangeView,
			@NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView) {
		this.sizeChangeView = sizeChangeView;
		this.refreshLayout = refreshLayout;
		this.recyclerView = recyclerView;
	}

	@NonNull
	@Override
	public View getRoot() {
		return sizeChangeView;
	}

	@NonNull
	public static FragmentChatListBinding inflate(@NonNull LayoutInflater inflater) {
		return bind(inflater.inflate(R.layout.fragment_chat_list, null, false));
	}

	@NonNull
	public static FragmentChatListBinding bind(@NonNull View rootView) {
		return new FragmentChatListBinding((SizeChangeView) rootView,
				BindingViews.require(rootView, R.id.refresh_layout),
				BindingViews.require(rootView, R.id.recycler_view));
	}
}
