package com.velmero.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of dialog_chat_setting, the block dialog's sheet; its callers only use the root.
 */
public final class DialogChatSettingBinding implements ViewBinding {
	@NonNull
	private final View rootView;

	private DialogChatSettingBinding(@NonNull View rootView) {
		this.rootView = rootView;
	}

	@NonNull
	@Override
	public View getRoot() {
		return rootView;
	}

	@NonNull
	public static DialogChatSettingBinding bind(@NonNull View rootView) {
		return new DialogChatSettingBinding(rootView);
	}
}
