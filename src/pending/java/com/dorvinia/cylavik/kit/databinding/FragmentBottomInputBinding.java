package com.dorvinia.cylavik.kit.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;
import com.dorvinia.lizhi.jalvalia.widgets.IconFontTextView;
import com.dorvinia.cylavik.kit.base.widget.PressRecordView;

/**
 * Binding for the bottom input bar. It holds the text edit, the sticker keyboard, the voice
 * recording view and the icon buttons as final references.
 */
public final class FragmentBottomInputBinding implements ViewBinding {
	@NonNull
	@Override
	public View getRoot() {
		// The ConstraintLayout passed to the constructor is the root.
		return rootLayout;
	}

	@NonNull
	public final ConstraintLayout rootLayout;

	@NonNull
	public final LinearLayout bottomBar;

	@NonNull
	public final DTStoreKeyboard keyboard;

	@NonNull
	public final DTStoreEditView editView;

	@NonNull
	public final IconFontTextView voiceIcon;

	@NonNull
	public final LinearLayout inputContainer;

	@NonNull
	public final IconFontTextView emojiIcon;

	@NonNull
	public final IconFontTextView moreIcon;

	@NonNull
	public final IconFontTextView cancelIcon;

	@NonNull
	public final IconFontTextView sendIcon;

	@NonNull
	public final PressRecordView recordView;

	@NonNull
	public final TextView hintView;

	/**
	 * Two parameter names differ from their fields: storeKeyboard is stored as keyboard, and
	 * messageInputContainerView as inputContainer. Every argument is stored exactly as given.
	 */
	public FragmentBottomInputBinding(@NonNull ConstraintLayout rootView,
			@NonNull LinearLayout bottomBar,
			@NonNull DTStoreKeyboard storeKeyboard,
			@NonNull DTStoreEditView editView,
			@NonNull IconFontTextView voiceIcon,
			@NonNull LinearLayout messageInputContainerView,
			@NonNull IconFontTextView emojiIcon,
			@NonNull IconFontTextView moreIcon,
			@NonNull IconFontTextView cancelIcon,
			@NonNull IconFontTextView sendIcon,
			@NonNull PressRecordView recordView,
			@NonNull TextView hintView) {
		this.rootLayout = rootView;
		this.bottomBar = bottomBar;
		this.keyboard = storeKeyboard;
		this.editView = editView;
		this.voiceIcon = voiceIcon;
		this.inputContainer = messageInputContainerView;
		this.emojiIcon = emojiIcon;
		this.moreIcon = moreIcon;
		this.cancelIcon = cancelIcon;
		this.sendIcon = sendIcon;
		this.recordView = recordView;
		this.hintView = hintView;
	}
}
