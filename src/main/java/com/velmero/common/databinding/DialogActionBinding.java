package com.velmero.common.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velmero.common.R;

/**
 * View binding of dialog_action: the title, the message and the container the action buttons go
 * into.
 */
public final class DialogActionBinding implements ViewBinding {
	@NonNull
	private final View rootView;
	@NonNull
	public final LinearLayout btnContainer;
	@NonNull
	public final TextView tvDialogTitle;
	@NonNull
	public final TextView tvDialogContent;

	private DialogActionBinding(@NonNull View rootView, @NonNull LinearLayout btnContainer,
			@NonNull TextView tvDialogTitle, @NonNull TextView tvDialogContent) {
		this.rootView = rootView;
		this.btnContainer = btnContainer;
		this.tvDialogTitle = tvDialogTitle;
		this.tvDialogContent = tvDialogContent;
	}

	@NonNull
	@Override
	public View getRoot() {
		return rootView;
	}

	@NonNull
	public static DialogActionBinding bind(@NonNull View rootView) {
		return new DialogActionBinding(rootView,
				(LinearLayout) Bindings.require(rootView, R.id.btn_container),
				(TextView) Bindings.require(rootView, R.id.tv_dialog_title),
				(TextView) Bindings.require(rootView, R.id.tv_dialog_content));
	}
}
