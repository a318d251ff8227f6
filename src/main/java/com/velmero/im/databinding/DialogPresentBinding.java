package com.velmero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.velmero.im.R;

/**
 * Binding of dialog_present: the gift list, the recharge row with the balance and the send button.
 */
public final class DialogPresentBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final RecyclerView recyclerView;

	@NonNull
	public final LinearLayout rechargeLayout;

	@NonNull
	public final TextView tvBalance;

	@NonNull
	public final Button btnSend;

	private DialogPresentBinding(@NonNull LinearLayout rootView) {
		this.rootView = rootView;
		this.recyclerView = require(rootView, R.id.recycler_view);
		this.rechargeLayout = require(rootView, R.id.recharge_layout);
		this.tvBalance = require(rootView, R.id.tv_balance);
		this.btnSend = require(rootView, R.id.btn_send);
	}

	@NonNull
	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static DialogPresentBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static DialogPresentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.dialog_present, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static DialogPresentBinding bind(@NonNull View rootView) {
		return new DialogPresentBinding((LinearLayout) rootView);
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
