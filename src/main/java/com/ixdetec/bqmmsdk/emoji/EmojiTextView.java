/*
 * Shows chat content in a TextView: plain text, text with emoji codes, or a single web sticker.
 * setContent parses the input into EmojiContent and calls loadContent when the content's hash
 * changes. loadContent shows hidden placeholder spans and starts a fetch through SdkManager,
 * GifCache or WebEmojiLoader. The callbacks post messages 112 or 114, tagged with the content
 * hash, to a MessageHandler, which builds the final spans only if the hash still matches. Message
 * 113 reveals placeholders. Animated spans are stopped and restarted around setText, attach,
 * detach and visibility changes.
 */
package com.ixdetec.bqmmsdk.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.valnezo.sdk.widget.drawable.AssetDrawable;
import com.valnezo.store.StoreManager;
import com.valnezo.store.resource.ResourceIds;
import com.valnezo.store.sticker.StickerBuilder;
import app.log.Logger;
import com.ixdetec.baseframe.utils.DensityUtil;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.WebEmoji;
import com.ixdetec.bqmmsdk.bean.WebGifInfo;
import com.ixdetec.bqmmsdk.data.EmojiRepository;
import com.ixdetec.bqmmsdk.data.EmojiTextParser;
import com.ixdetec.bqmmsdk.data.SdkManager;
import com.ixdetec.bqmmsdk.data2.EmojiSpanHelper;
import com.ixdetec.bqmmsdk.data2.GifCache;
import com.ixdetec.bqmmsdk.emoji.AnimatedEmojiSpan;
import com.ixdetec.bqmmsdk.emoji.animated.EmojiDrawable;
import com.ixdetec.bqmmsdk.gif.GifFrames;
import com.ixdetec.bqmmsdk.gif.WebEmojiLoader;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmojiTextView extends TextView implements EmojiTextHost {
	public interface OnSetTextListener {
		CharSequence onSetText(CharSequence text);
	}

	/**
	 * Static, so it is shared by every instance and keyed by content hash. onLoaded reloads a
	 * given hash only while it is absent here, and each final rendering removes the hash again.
	 */
	public static SparseArray<Boolean> loadedCodes = new SparseArray<Boolean>();

	public final Handler handler = new MessageHandler(this);

	public static class MessageHandler extends Handler {
		/**
		 * Weak, so messages still queued do not keep a discarded view alive; they are dropped once
		 * it is collected.
		 */
		public WeakReference<EmojiTextView> viewRef;

		public MessageHandler(EmojiTextView v) {
			viewRef = new WeakReference<EmojiTextView>(v);
		}

		@Override
		public void handleMessage(Message msg) {
			EmojiTextView v = viewRef.get();
			if (v == null) {
				return;
			}

			// Drops results fetched for content the view no longer shows, e.g. after the view is
			// rebound to another message.
			if (getContent(v).hashCode() != msg.arg1) {
				return;
			}

			switch (msg.what) {
				// emoji list loaded (or failed, with no list)
				case 112: {
					// obj is null on failure or an empty list, which setEmojiList turns into the
					// default drawables.
					dispatchEmojis(v, (List) msg.obj);
				}
				break;
				// reveal the placeholder spans
				case 113: {
					List<EmojiImageSpan> list = getSpanList(v);
					for (EmojiImageSpan span : list) {
						span.setHidden(Boolean.FALSE);
					}
					v.postInvalidate();
				}
				break;
				// web sticker loaded (or failed, with no sticker)
				case 114: {
					dispatchWebEmoji(v, (WebEmoji) msg.obj);
				}
					break;
					default:
						break;
			}
		}
	}

	/**
	 * These static helpers let the callback classes and the handler reach the view's private
	 * members and state.
	 */
	public static List getSpanList(EmojiTextView v) {
		return v.emojiSpans;
	}

	public static EmojiContent getContent(EmojiTextView v) {
		return v.content;
	}

	public static Handler handlerOf(EmojiTextView v) {
		return v.obtainHandler();
	}

	public static Message obtainMessage(EmojiTextView v, int what) {
		return v.createMessage(what);
	}

	public static void dispatchWebEmoji(EmojiTextView v, WebEmoji webEmoji) {
		v.showWebEmoji(webEmoji);
	}

	public static void dispatchEmojis(EmojiTextView v, List list) {
		v.setEmojiList(list);
	}

	/**
	 * Holds one message's content. For non-web types, items is an array of [text, kind] pairs,
	 * where kind "1" is a small emoji, "2" a big one and anything else plain text. For webtype,
	 * items holds one object with url, guid, isGif and packageId.
	 */
	public class EmojiContent {
		public JSONArray getItems() {
			return items;
		}

		public String getRawContent() {
			return rawContent;
		}

		public List<String> getCodeList() {
			return codes;
		}

		public String getType() {
			return type;
		}

		/**
		 * "emojitype" without codes is downgraded to "textType", and any unknown type also becomes
		 * "textType". A null type throws here.
		 */
		private String resolveType(String type, boolean emoCodeExist) {
			if (type.equals("webtype")) {
				return "webtype";
			} else if (type.equals("facetype")) {
				return "facetype";
			} else if (type.equals("emojitype")) {
				if (emoCodeExist) {
					return "emojitype";
				} else {
					return "textType";
				}
			}

			return "textType";
		}

		/**
		 * Sums the parts' hashes. The result serves as the content's identity for message tags,
		 * EmojiDrawable keys and loadedCodes.
		 */
		@Override
		public int hashCode() {
			int hash = 0;
			if (type != null) {
				hash = hash + type.hashCode();
			}
			if (rawContent != null) {
				hash = hash + rawContent.hashCode();
			}
			if (items != null) {
				hash = hash + items.hashCode();
			}

			return hash;
		}

		public EmojiContent(String msgContent, String type, JSONArray items)
				throws JSONException {
			boolean emoCodeExist = false;

			if (this.codes != null && this.codes.size() > 0) {
				emoCodeExist = true;
			}

			if (TextUtils.equals(type, "webtype")) {
				this.items = items;
			} else {
				if (TextUtils.equals(type, "facetype")) {
					// Face content keeps only the first element of the first item and marks it
					// kind "2". For example, [["abc","1"],["x","0"]] becomes [["abc","2"]].
					JSONArray array = items.getJSONArray(0);
					items = new JSONArray();
					JSONArray item = new JSONArray();
					item.put(array.get(0));
					item.put("2");
					items.put(item);
				}


				if (items != null) {
					this.items = items;
					codes = EmojiTextParser
							.getEmojiCodes(items);
					rawContent = EmojiTextParser.getMsgContentString(items);
				} else {
					// Without items, the whole text becomes one plain piece of kind "0". codes
					// stays null, so loadFaceContent just sets the text.
					JSONArray item = new JSONArray();
					item.put(msgContent);
					item.put("0");
					this.items = new JSONArray();
					this.items.put(item);
					rawContent = msgContent;
				}
			}

			// The type is settled last because the emojitype case depends on codes having been
			// parsed above.
			this.type = resolveType(type, emoCodeExist || (this.codes != null && this.codes.size() > 0));
		}

		public List<String> codes;
		public String rawContent;
		public String type;
		public JSONArray items;
	}

	public EmojiContent content;
	public float scale = 1.0f;
	public Class[] spanClasses = null;
	public String emoCode;
	/**
	 * Size in px of small emoji; -1 or 0 means use the current text size.
	 */
	public int emojiSize = -1;
	public int bigSize = 120;
	/**
	 * width and height are the web sticker's size in px, set by showWebSticker. They stay 0 if it
	 * was never called.
	 */
	public int width;
	public int height;
	public Boolean attached = false;

	public OnSetTextListener textListener;

	public Drawable loadingDrawable;
	public Drawable loadingDrawableSecond;
	/**
	 * When true, loadContent still shows placeholders but starts no fetch, so no final rendering
	 * arrives.
	 */
	public boolean suppressed = false;

	/**
	 * Placeholder spans from the latest buildTextWithDrawables call; message 113 unhides them.
	 */
	public List<EmojiImageSpan> emojiSpans = new ArrayList<EmojiImageSpan>();

	public boolean defaultEnabled = true;

	public boolean webMode = false;

	public boolean isWebMode() {
		return webMode;
	}

	public boolean isDefaultEnabled() {
		return defaultEnabled;
	}

	public EmojiTextView(Context context) {
		this(context, null);
	}

	public EmojiTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Two separate loading drawables are needed because buildTextWithDrawables gives the small and
	 * the big one different bounds, and one shared instance would keep only the last bounds set.
	 */
	public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		attached = false;
		try {
			loadingDrawable = new AssetDrawable(context.getResources(), "bqmm_emoji_loading.png");
			loadingDrawableSecond = new AssetDrawable(context.getResources(), "bqmm_emoji_loading.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setBigSize(int size) {
		this.bigSize = size;
	}

	public int getBigSize() {
		return bigSize;
	}

	public void setTextListener(OnSetTextListener listener) {
		textListener = listener;
	}

	private Handler obtainHandler() {
		return handler;
	}

	/**
	 * arg1 carries the content hash that the handler compares against. content must already be
	 * set, or this throws.
	 */
	private Message createMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = content.hashCode();
		return msg;
	}

	private void startSpanAnimations() {
		AnimatedEmojiSpan[] spans = getEmojiSpans(getText());
		if (spans != null) {
			startAnimation(spans);
		}
	}

	private void stopSpanAnimations() {
		AnimatedEmojiSpan[] spans = getEmojiSpans(getText());
		if (spans != null) {
			stopAnimation(spans);
		}
	}

	/**
	 * Clears the last emoji code, shows placeholders, then fetches by content type. Results arrive
	 * later through the handler.
	 */
	private void loadContent() {
		emoCode = null;

		if (isDefaultEnabled()) {
			showLoading();
		}

		if (!suppressed) {
			if (TextUtils.equals(this.content.getType(), "webtype")) {
				loadWebContent();
			} else {
				loadFaceContent();
			}
		}
	}

	/**
	 * Reads the first item's object. A missing key throws JSONException, which is only printed, so
	 * the loading placeholder stays.
	 */
	private void loadWebContent() {
		try {
			String downloadUrl = this.content.getItems().getJSONObject(0).getString("url");
			String guid = this.content.getItems().getJSONObject(0).getString("guid");
			boolean isGif = this.content.getItems().getJSONObject(0).getBoolean("isGif");
			String packageId = this.content.getItems().getJSONObject(0).getString("packageId");

			// A cached GIF with frames is shown at once, and its frame count is saved first.
			// Otherwise the sticker is downloaded and comes back as message 114.
			GifFrames webData = (GifFrames) GifCache.getInstance().get(packageId, guid);
			if (webData != null && webData.getFrames().size() > 0) {

				//添加到数据库
				WebGifInfo webGifInfo = new WebGifInfo();
				webGifInfo.setGifGuid(guid);
				webGifInfo.setPackageGuid(packageId);
				webGifInfo.setGifFrameCount(webData.getFrameCount());
				EmojiRepository.getInstance().saveGifInfo(webGifInfo);

				WebEmoji	mWebEmoji = new WebEmoji();
				mWebEmoji.setGuid(guid);
				mWebEmoji.setMainImage(downloadUrl);
				mWebEmoji.setIs_animated(isGif);
				mWebEmoji.setPackageId(packageId);
				showWebEmoji(mWebEmoji);
			} else {
				Log.d("morgan","downloadUrl:"+downloadUrl);
				WebEmoji	mWebEmoji = new WebEmoji();
				mWebEmoji.setMainImage(downloadUrl);
				mWebEmoji.setGuid(guid);
				mWebEmoji.setIs_animated(isGif);
				mWebEmoji.setPackageId(packageId);
				List<WebEmoji> list = new ArrayList<>();
				list.add(mWebEmoji);
				WebEmojiLoader.getInstance().load(list,new WebEmojiCallback(this));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null codes means there is nothing to fetch, so the raw text is shown directly.
	 */
	private void loadFaceContent() {
		if (this.content.getCodeList() != null) {
			String key = this.content.rawContent;
			SdkManager.getInstance().fetchEmojis(
					this.content.getCodeList(),
					new EmojiListCallback(this,
							key));
		} else {
			setText(this.content.getRawContent());
		}
	}

	private void removeLoaded(int hash) {
		loadedCodes.remove(hash);
	}

	private void showLoading() {
		buildTextWithDrawables(loadingDrawable, loadingDrawableSecond);
		Handler handler = obtainHandler();

		Message msg = createMessage(113);
		// The placeholders stay hidden for 50 ms, so a quick result can replace them before they
		// appear.
		handler.sendMessageDelayed(msg, 50);
	}

	/**
	 * Fallback images for failed or empty loads are shown immediately. The hash is cleared so a
	 * later onLoaded can retry.
	 */
	private void showDefault() {
		buildTextWithDrawables(getResources().getDrawable(ResourceIds.getInstance().defaultSmallDrawableId), getResources().getDrawable(ResourceIds.getInstance().defaultBigDrawableId));
		removeLoaded(content.hashCode());
		obtainHandler().sendMessage(createMessage(113));
	}

	/**
	 * Each piece is appended, and the span covers exactly its text. For example,
	 * [["hi","0"],["[a]","1"]] gives "hi[a]" with a small span over characters 2 to 5.
	 */
	private void buildTextWithDrawables(Drawable d, Drawable bigDrawable) {
		emojiSpans.clear();
		SpannableStringBuilder builder = new SpannableStringBuilder();
		JSONArray array = content.getItems();

		int textSize;
		if (emojiSize > 0) {
			textSize = emojiSize;
		} else {
			textSize = (int) getTextSize();
		}

		d.setBounds(0, 0, textSize, textSize);
		// 网络表情
		if(TextUtils.equals(this.content.getType(),"webtype")){
			// The web sticker's text is replaced by one span sized to the computed sticker
			// dimensions.
			bigDrawable.setBounds(0, 0, width, height);
			builder.append("webSticker");
			EmojiImageSpan span = new EmojiImageSpan(bigDrawable);
			span.setHidden(Boolean.TRUE);
			builder.setSpan(span, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			emojiSpans.add(span);
		}else{
			bigDrawable.setBounds(0, 0, bigSize, bigSize);
			try {
				for (int i = 0; i < array.length(); i++) {
					JSONArray cube = array.getJSONArray(i);
					builder.append(cube.get(0).toString());
					String type = cube.getString(1);
					if (TextUtils.equals("1", type)) {
						EmojiImageSpan span = new EmojiImageSpan(d);
						span.setHidden(Boolean.TRUE);
						builder.setSpan(span, builder.length()
										- cube.get(0).toString().length(), builder.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						emojiSpans.add(span);

					} else if (TextUtils.equals("2", type)) {
						EmojiImageSpan span = new EmojiImageSpan(bigDrawable);
						span.setHidden(Boolean.TRUE);
						builder.setSpan(span, builder.length()
										- cube.get(0).toString().length(), builder.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						emojiSpans.add(span);
					}
				}
			} catch (JSONException e) {
				Logger.log("JSONException when getMsgEmojiCodes");
			}
		}


		setText(builder);
	}

	/**
	 * A null sticker means the load failed.
	 */
	private void showWebEmoji(WebEmoji webEmoji) {
		if (webEmoji == null) {
			showDefault();
			return;
		}

		webEmoji.setWebEmoji(true);
		webEmoji.setIsEmoji(false);

		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append("bqmmGif");
		webMode = true;

		// The key passed is the content hash as text, the same form onLoaded parses back.
		EmojiDrawable emojiDrawable = new EmojiDrawable(webEmoji, String.valueOf(this.content.hashCode()),this, this.width,this.height);
		AnimatedEmojiSpan span = new AnimatedEmojiSpan(emojiDrawable, new AnimatedEmojiSpan.EmojiDrawableCallback(this));
		builder.setSpan(span, builder.length() - "bqmmGif".length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


		removeLoaded(content.hashCode());
		setText(builder);
	}

	public String getCode() {
		return this.emoCode;
	}

	/**
	 * The list mixes Emoji objects with other pieces appended as text. Each emoji becomes "[code]"
	 * covered by a span: animated when it has a guid and an image path, otherwise a fallback
	 * image.
	 */
	private void buildEmojiText(List<Object> list) {
		emojiSpans.clear();

		SpannableStringBuilder builder = new SpannableStringBuilder();
		for(int i = 0; i < list.size();i++){
			if (list.get(i) instanceof Emoji) {
				Emoji emoji = (Emoji) list.get(i);
				StickerBuilder stickerBuilder = StickerBuilder.parse(emoji.getEmoCode());
				this.emoCode = stickerBuilder.emojiCode;
				String emojiText = new StringBuilder("[").append(this.emoCode).append("]").toString();

				builder.append(emojiText);
				int characterLength = emojiText.length();
				DynamicDrawableSpan span;

				int textSize;
				if (emojiSize > 0) {
					textSize = emojiSize;
				} else {
					textSize = (int) getTextSize();
				}

				// webMode is set here and in showWebEmoji but is not cleared anywhere in this
				// class.
				if (!TextUtils.isEmpty(emoji.getGuid()) && !TextUtils.isEmpty(emoji.getPathofImage())) {
					webMode = true;
					EmojiDrawable emojiDrawable = new EmojiDrawable(emoji, String.valueOf(this.content.hashCode()), textSize, bigSize, this);
					span = new AnimatedEmojiSpan(emojiDrawable, new AnimatedEmojiSpan.EmojiDrawableCallback(this));
				} else {
					Drawable src = ResourceLookup.getDrawable("bqmm_emoji_eo_fail_default",null);
					if (src == null) {
						// Skips the span only; "[code]" has already been appended, so it remains
						// as plain text.
						continue;
					}
					String emojiType;
					try {
						// The size is looked up by the same index in content items, so it assumes
						// the list and the items line up. A "textType" result leaves the
						// drawable's bounds unchanged.
						emojiType = getEmojiType(i);
					} catch (JSONException e) {
						e.printStackTrace();
						emojiType = "smallEmoji";
					}
					if (emojiType.equals("smallEmoji")) {
						src.setBounds(0, 0, textSize, textSize);
					} else if (emojiType.equals("bigEmoji")) {
						src.setBounds(0, 0, bigSize, bigSize);
					}
					span = new ImageSpan(src);
				}
				builder.setSpan(span, builder.length() - characterLength, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				builder.append(list.get(i).toString());
			}
		}

		removeLoaded(content.hashCode());
		setText(builder);
	}

	private void setEmojiList(List<Object> list) {
		if ((list == null) || (list.size() == 0)) {
			showDefault();
		} else {
			buildEmojiText(list);
		}
	}

	/**
	 * A parse error leaves the new content unset and returns with the view unchanged.
	 */
	public void setContent(String msgContent, String type, JSONArray items) {
		EmojiContent oldContent = this.content;
		try {
			this.content = new EmojiContent(msgContent, type, items);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		// The view event is reported on every call for face content, even when the same content is
		// set again.
		if (TextUtils.equals(type, "facetype")) {
			List<String> codes = content.codes;
			if (codes != null && codes.size() > 0) {
				String emoCode = codes.get(0);
				if (emoCode != null) {
					StickerBuilder stickerBuilder = StickerBuilder.parse(emoCode);
					BQMMEventParam bqmmEventParam = new BQMMEventParam();
					bqmmEventParam.setEmojiCode(stickerBuilder.emojiCode);
					bqmmEventParam.setSessionId(stickerBuilder.sessionId);
					bqmmEventParam.setCount(1);
					StoreManager.reportEvent("viewEmoji",bqmmEventParam);
				}
			}
		}

		// Equal hashes skip reloading, so rebinding the same content keeps its current rendering.
		if (oldContent != null && this.content.hashCode() == oldContent.hashCode()) {
			return;
		}
		loadContent();
	}

	/**
	 * Scales the larger side into the 75–110 dp range before converting to px. For example,
	 * 200×100 gives scale 0.55 and 110×55 dp, while 50×50 gives scale 1.5 and 75×75 dp.
	 */
	public void showWebSticker(String urlkey, String downloadUrl, int w, int h, int isGif ){
		int m = Math.max(w, h);
		float scale = 1;
		if (m > 110) {
			scale = 110.0f / m;
		} else if (m < 75) {
			scale = 75.0f / m;
		}

		width = DensityUtil.dip2px(w * scale);
		height = DensityUtil.dip2px(h * scale);
		try {
			JSONArray array = new JSONArray();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("url", downloadUrl);   //html url
			jsonObject.put("guid", urlkey);   //key url, 对应之前的key
			jsonObject.put("isGif", isGif == 1);
			jsonObject.put("packageId", "websticker_main_package");  //默认网络表情包ID
			array.put(jsonObject);

			setContent(downloadUrl, "webtype", array);
		} catch (JSONException e){
			e.printStackTrace();
		}
	}

	public void showFace(JSONArray mArray) {
		setContent(EmojiTextParser.getMsgContentString(mArray), "facetype",
				mArray);
	}

	public void setSuppressed(boolean flag) {
		this.suppressed = flag;
	}

	public void setSpanClasses(Class[] classes) {
		this.spanClasses = classes;
	}

	public void setEmojiSize(int size) {
		this.emojiSize = size;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		startSpanAnimations();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
		stopSpanAnimations();
	}

	@Override
	public void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		switch (visibility) {
			case VISIBLE:
				startSpanAnimations();
				break;
			case INVISIBLE:
			case GONE:
				stopSpanAnimations();
				break;
			default:
				break;
		}
	}

	private void startAnimation(AnimatedEmojiSpan[] spans) {
		for (AnimatedEmojiSpan span : spans) {
			span.start();
		}
	}

	private void stopAnimation(AnimatedEmojiSpan[] spans) {
		for (AnimatedEmojiSpan span : spans) {
			span.stop();
		}
	}

	private AnimatedEmojiSpan[] getEmojiSpans(CharSequence text) {
		if (text instanceof Spanned == false) {
			return null;
		}

		Spanned spanned = (Spanned) text;
		AnimatedEmojiSpan[] spans = spanned.getSpans(0, spanned.length(),
				AnimatedEmojiSpan.class);
		return spans;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Animations of the outgoing text are stopped before it is replaced.
		stopSpanAnimations();

		Spannable newText = text instanceof Spannable ? (Spannable) text : new SpannableString(
				text);

		// Emoji spans are applied over the whole text before the listener sees it, and the
		// listener's result is what gets displayed.
		EmojiSpanHelper.applyEmojis(newText, 0, newText.length(), scale,
				getPaint(), spanClasses);

		if (textListener != null) {
			text = textListener.onSetText(newText);
		}

		super.setText(text, type);

		// may run from the TextView constructor, before the field is initialized
		if (attached != null && attached) {
			startSpanAnimations();
		}
	}

	/**
	 * Triggered with the content-hash key given to EmojiDrawable. A key that is not a number, or a
	 * stale hash, is ignored. The content reloads once per hash, until a final rendering clears
	 * the entry.
	 */
	@Override
	public void onLoaded(String key) {
		try {
			int hash = Integer.parseInt(key);
			if (this.content != null) {
				if (hash == this.content.hashCode()) {
					if (loadedCodes.get(hash) == null) {
						loadContent();
						loadedCodes.put(this.content.hashCode(), true);
					}
				}
			}
		} catch (NumberFormatException e) {
		}
	}

	private String getEmojiType(int index)
			throws JSONException {
		JSONArray array = content.getItems();
		JSONArray item = null;
		// An index past the items, or an empty or null array, is treated as text.
		if ((array == null) || (array.length() <= 0) || (array.length() <= index)) {
			return "textType";
		}
		item = array.getJSONArray(index);

		if (item.get(1).equals("1")) {
			return "smallEmoji";
		}
		if (item.get(1).equals("2")) {
			return "bigEmoji";
		}
		return "textType";
	}
}
