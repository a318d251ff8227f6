/*
 * Wraps the views of the bottom input layout so callers reach them through typed final fields
 * instead of repeated lookups. inflate creates the layout and hands its root to bind. bind looks
 * up fifteen children by id and passes them, with the root, to the constructor, which stores each
 * one. Nothing is shared between instances, and no field changes after construction.
 */
package com.dorvinia.cylavik.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;
import com.dorvinia.lizhi.jalvalia.widgets.IconFontTextView;
import com.dorvinia.cylavik.kit.R;
import com.dorvinia.cylavik.kit.base.databinding.BindingViews;
import com.dorvinia.cylavik.kit.base.widget.PressRecordView;

/**
 * Binding for the bottom input bar. It holds the text edit, the sticker keyboard, the voice
 * recording view and the icon buttons as final references. The fields the input bar uses are
 * named after their view ids in fragment_bottom_input.
 */
public final class FragmentBottomInputBinding implements ViewBinding {
	/**
	 * Returns the ConstraintLayout that bind received as the layout root.
	 */
	@NonNull
	@Override
	public View getRoot() {
		return rootLayout;
	}

	@NonNull
	public final ConstraintLayout rootLayout;

	@NonNull
	public final LinearLayout bottomBar;

	@NonNull
	public final DTStoreKeyboard dtKeyboard;

	@NonNull
	public final DTStoreEditView etContent;

	@NonNull
	public final IconFontTextView iconVoice;

	@NonNull
	public final LinearLayout cstlayoutEdit;

	@NonNull
	public final IconFontTextView iconEmoji;

	/**
	 * Bound from R.id.icon_more, not from an id matching the field name.
	 */
	@NonNull
	public final IconFontTextView moreIcon;

	/**
	 * Bound from R.id.icon_cancel.
	 */
	@NonNull
	public final IconFontTextView cancelIcon;

	/**
	 * Bound from R.id.tv_send; the view is an IconFontTextView, not a plain TextView.
	 */
	@NonNull
	public final IconFontTextView tvSend;

	@NonNull
	public final PressRecordView layoutStartRecord;

	/**
	 * Bound from R.id.tv_hint.
	 */
	@NonNull
	public final TextView hintView;

	@NonNull
	public final LinearLayout iconContainer;

	@NonNull
	public final IconFontTextView iconAlbum;

	@NonNull
	public final IconFontTextView iconVoiceCall;

	@NonNull
	public final IconFontTextView iconVideoCall;

	/**
	 * Two parameter names differ from their fields: storeKeyboard is stored as dtKeyboard, and
	 * messageInputContainerView as cstlayoutEdit. Every argument is stored exactly as given.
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
			@NonNull TextView hintView,
			@NonNull LinearLayout iconContainer,
			@NonNull IconFontTextView iconAlbum,
			@NonNull IconFontTextView iconVoiceCall,
			@NonNull IconFontTextView iconVideoCall) {
		// Each field is assigned once here and never reassigned, since all of them are final.
		this.rootLayout = rootView;
		this.bottomBar = bottomBar;
		this.dtKeyboard = storeKeyboard;
		this.etContent = editView;
		this.iconVoice = voiceIcon;
		this.cstlayoutEdit = messageInputContainerView;
		this.iconEmoji = emojiIcon;
		this.moreIcon = moreIcon;
		this.cancelIcon = cancelIcon;
		this.tvSend = sendIcon;
		this.layoutStartRecord = recordView;
		this.hintView = hintView;
		this.iconContainer = iconContainer;
		this.iconAlbum = iconAlbum;
		this.iconVoiceCall = iconVoiceCall;
		this.iconVideoCall = iconVideoCall;
	}

	@NonNull
	public static FragmentBottomInputBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// With attachToRoot false, inflate returns the layout root itself rather than the parent,
		// so bind gets the ConstraintLayout; attaching is then done by hand below.
		View root = inflater.inflate(R.layout.fragment_bottom_input, parent, false);
		// When attachToParent is true, parent must be non-null, because addView is called on it.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentBottomInputBinding bind(@NonNull View root) {
		// The root is cast to ConstraintLayout, so a layout whose top view is another type throws
		// ClassCastException. The ids follow the constructor's parameter order exactly; several
		// neighbouring parameters share a type, so that order alone ties each id to its field.
		return new FragmentBottomInputBinding((ConstraintLayout) root,
				BindingViews.require(root, R.id.bottom_bar),
				BindingViews.require(root, R.id.dt_keyboard),
				BindingViews.require(root, R.id.et_content),
				BindingViews.require(root, R.id.icon_voice),
				BindingViews.require(root, R.id.cstlayout_edit),
				BindingViews.require(root, R.id.icon_emoji),
				BindingViews.require(root, R.id.icon_more),
				BindingViews.require(root, R.id.icon_cancel),
				BindingViews.require(root, R.id.tv_send),
				BindingViews.require(root, R.id.layout_start_record),
				BindingViews.require(root, R.id.tv_hint),
				BindingViews.require(root, R.id.icon_container),
				BindingViews.require(root, R.id.icon_album),
				BindingViews.require(root, R.id.icon_voice_call),
				BindingViews.require(root, R.id.icon_video_call));
	}
}
