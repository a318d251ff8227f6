/*
 * Receives a web sticker download result and posts it to the owning EmojiTextView as message 114,
 * tagged with the view's current content hash. Only the first sticker of the list is forwarded. On
 * failure, the message carries no sticker.
 */
package com.ixdetec.bqmmsdk.emoji;

import android.os.Message;

import com.ixdetec.bqmmsdk.bean.WebEmoji;

import java.util.List;

public class WebEmojiCallback implements com.ixdetec.bqmmsdk.data.WebEmojiListener {
	public WebEmojiCallback(EmojiTextView v) {
		view = v;
	}

	@Override
	public void onSuccess(List<WebEmoji> list) {
		Message msg = EmojiTextView.obtainMessage(view, 114);
		msg.obj = list.get(0);
		EmojiTextView.handlerOf(view).sendMessage(msg);
	}

	@Override
	public void onFailure(Throwable error) {
		// no sticker attached: the view falls back to its default drawables
		EmojiTextView.handlerOf(view).sendMessage(
				EmojiTextView.obtainMessage(view, 114));
	}

	public final EmojiTextView view;
}
