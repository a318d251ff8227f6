package com.velmero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import com.dorvinia.lizhi.jalvalia.widgets.IconFontTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velmero.im.R;

/**
 * Binding of activity_chat: title bar, avatars, the invitation stub and the two fragment slots of the chat screen.
 */
public final class ActivityChatBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final ImageView ivBack;

	@NonNull
	public final TextView tvUnread;

	@NonNull
	public final TextView tvUsername;

	@NonNull
	public final LinearLayout titlebarContent1;

	@NonNull
	public final TextView titlebarIntimacy1;

	@NonNull
	public final LinearLayout titlebarContent2;

	@NonNull
	public final TextView titlebarIntimacy2;

	@NonNull
	public final IconFontTextView iconMore;

	@NonNull
	public final RoundedImageView ivUser;

	@NonNull
	public final ImageView ivHeartBeat;

	@NonNull
	public final RoundedImageView ivTarget;

	@NonNull
	public final ViewStub viewStubInvite;

	@NonNull
	public final FragmentContainerView fragmentChatList;

	@NonNull
	public final FrameLayout fragmentBottomInput;

	private ActivityChatBinding(@NonNull LinearLayout rootView) {
		this.rootView = rootView;
		this.ivBack = require(rootView, R.id.iv_back);
		this.tvUnread = require(rootView, R.id.tv_unread);
		this.tvUsername = require(rootView, R.id.tv_username);
		this.titlebarContent1 = require(rootView, R.id.titlebar_content1);
		this.titlebarIntimacy1 = require(rootView, R.id.titlebar_intimacy1);
		this.titlebarContent2 = require(rootView, R.id.titlebar_content2);
		this.titlebarIntimacy2 = require(rootView, R.id.titlebar_intimacy2);
		this.iconMore = require(rootView, R.id.icon_more);
		this.ivUser = require(rootView, R.id.iv_user);
		this.ivHeartBeat = require(rootView, R.id.iv_heart_beat);
		this.ivTarget = require(rootView, R.id.iv_target);
		this.viewStubInvite = require(rootView, R.id.view_stub_invite);
		this.fragmentChatList = require(rootView, R.id.fragment_chat_list);
		this.fragmentBottomInput = require(rootView, R.id.fragment_bottom_input);
	}

	@NonNull
	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.activity_chat, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ActivityChatBinding bind(@NonNull View rootView) {
		return new ActivityChatBinding((LinearLayout) rootView);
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
