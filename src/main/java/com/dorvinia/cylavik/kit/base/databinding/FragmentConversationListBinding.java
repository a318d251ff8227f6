package com.dorvinia.cylavik.kit.base.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Binding of fragment_conversation_list; ConversationListFragment finds the views and builds it.
 */
public final class FragmentConversationListBinding implements ViewBinding {
	@NonNull
	public final ConstraintLayout rootView;

	@NonNull
	public final SwipeRecyclerView recyclerView;

	@NonNull
	public final SwipeRefreshLayout refreshLayout;

	public FragmentConversationListBinding(@NonNull ConstraintLayout rootView,
			@NonNull SwipeRecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout) {
		this.rootView = rootView;
		this.recyclerView = recyclerView;
		this.refreshLayout = refreshLayout;
	}

	@NonNull
	@Override
	public ConstraintLayout getRoot() {
		return rootView;
	}
}
