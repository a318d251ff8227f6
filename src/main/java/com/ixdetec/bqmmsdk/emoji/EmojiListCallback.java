/*
 * Receives the result of an emoji lookup and hands it to the owning EmojiTextView as message 112
 * on that view's handler. obtainMessage tags the message with the view's current content hash, so
 * the handler drops results for content the view has since replaced. On success, the list is
 * parsed against key into the pieces the view turns into spans.
 */
package com.ixdetec.bqmmsdk.emoji;

import android.os.Message;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.data.EmojiTextParser;

import java.util.List;

public class EmojiListCallback implements com.ixdetec.bqmmsdk.data.EmojiListListener {
	public EmojiListCallback(EmojiTextView emojiTextView, String key) {
		view = emojiTextView;
		this.key = key;
	}

	@Override
	public void onSuccess(List<Emoji> list) {
		Message message = EmojiTextView.obtainMessage(view,
				112);
		// A null or empty list leaves obj null, and the view then shows its default drawables.
		if ((list != null) && (list.size() != 0)) {
			message.obj = EmojiTextParser.parseEmojiText(key, list);
		}
		EmojiTextView.handlerOf(view).sendMessage(message);
	}

	@Override
	public void onFailure(Throwable error) {
		// no list attached: the view falls back to its default drawables
		EmojiTextView.handlerOf(view).sendMessage(
				EmojiTextView.obtainMessage(view,
						112));
	}

	public final EmojiTextView view;
	public final String key;
}
