/*
 * A text input that turns bracketed emoji codes into image spans as text is typed or inserted.
 * Emojis picked through addEmoji or addFace are recorded in selectedEmojis, and their code,
 * wrapped in square brackets, is inserted at the cursor. deleteEmoji pops the last recorded emoji
 * and strips its code from the text. onTextChanged re-runs span application over each inserted
 * range, and onSelectionChanged widens a selection that cuts into one emoji span.
 */
package com.valnezo.store.widget;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.EditText;

import com.valnezo.sdk.widget.KeyboardEditText;
import com.valnezo.store.ui.input.InputBridge;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.data2.EmojiSpanHelper;
import com.ixdetec.bqmmsdk.emoji.EmojiImageSpan;
import com.ixdetec.bqmmsdk.emoji.AnimatedEmojiSpan;

import java.util.ArrayList;
import java.util.List;

/** 输入框 */
public class DTStoreEditView extends KeyboardEditText implements MenuItem.OnMenuItemClickListener {
  /**
   * Emojis in the order they were added; deleteEmoji treats this list as a stack.
   */
  public List<com.ixdetec.bqmmsdk.bean.Emoji> selectedEmojis =
      new ArrayList<com.ixdetec.bqmmsdk.bean.Emoji>();
  public float unicodeEmojiSpanSizeRatio = 1.0f;
  /**
   * Passed to EmojiSpanHelper.applyEmojis on every insertion; it stays null until
   * setConflictSpanClasses is called.
   */
  public Class[] conflictSpanClasses = null;
  public InputBridge inputListener;

  public DTStoreEditView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public DTStoreEditView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DTStoreEditView(Context context) {
    super(context);
  }

  public void setUnicodeEmojiSpanSizeRatio(float unicodeEmojiSpanSizeRatio) {
    this.unicodeEmojiSpanSizeRatio = unicodeEmojiSpanSizeRatio;
  }

  private String wrapWithBrackets(String code) {
    return "[" + code + "]";
  }

  /**
   * Any selected range is deleted first, so the selection collapses to its start and the code
   * lands where the selection began. With a plain cursor, the code is inserted at the cursor.
   */
  private void insertAtCursor(CharSequence bracketedEmojiCode, EditText edit_) {
    EditText edit = edit_;
    int posBegin = Selection.getSelectionStart(edit.getText());
    int posEnd = Selection.getSelectionEnd(edit.getText());
    if (posBegin != posEnd) {
      edit.getText().replace(posBegin, posEnd, "");
    }
    int pos = Selection.getSelectionEnd(edit.getText());
    edit.getText().insert(pos, bracketedEmojiCode);
  }

  private StringBuilder wrapWithBracketBuilder(String code) {
    StringBuilder bracketedEmojiCode = new StringBuilder();
    bracketedEmojiCode.append("[");
    bracketedEmojiCode.append(code);
    bracketedEmojiCode.append("]");
    return bracketedEmojiCode;
  }

  public void addEmoji(com.ixdetec.bqmmsdk.bean.Emoji emoji) {
    this.selectedEmojis.add(emoji);
    CharSequence bracketedEmojiCode = this.wrapWithBracketBuilder(emoji.getEmoCode());
    this.insertAtCursor(bracketedEmojiCode, this);
  }

  /**
   * Inserts the text as given, without adding brackets or recording it in selectedEmojis, so
   * deleteEmoji cannot remove it later.
   */
  public void addEmoji(CharSequence bracketedEmojiCode) {
    this.insertAtCursor(bracketedEmojiCode, this);
  }

  public void addFace(com.ixdetec.bqmmsdk.bean.Emoji emoji) {
    this.selectedEmojis.add(emoji);
    CharSequence bracketedEmojiCode = this.wrapWithBracketBuilder(emoji.getEmoCode());
    this.insertAtCursor(bracketedEmojiCode, this);
  }

  public void deleteEmoji() {
    if (this.selectedEmojis.size() <= 0) {
      return;
    }
    // Takes the last recorded emoji. String.replace then drops every occurrence of its bracketed
    // code, not only the last one, and setText rebuilds the whole content, which fires
    // onTextChanged again.
    String bracketedEmojiCode =
        this.wrapWithBrackets(
            this.selectedEmojis.get(this.selectedEmojis.size() - 1).getEmoCode());
    this.selectedEmojis.remove(this.selectedEmojis.size() - 1);
    String str = this.getText().toString();
    str = str.replace(bracketedEmojiCode, "");
    this.setText(str);
  }

  @Override
  public boolean onMenuItemClick(MenuItem menuItem) {
    // Hands menu items to the text view's context-menu handler by item id.
    return onTextContextMenuItem(menuItem.getItemId());
  }

  // A selection that cuts through a single emoji span is widened to cover the whole span.
  @Override
  public void onSelectionChanged(int selectedBegin, int selectedEnd) {
    super.onSelectionChanged(selectedBegin, selectedEnd);
    if (selectedBegin == selectedEnd) return;

    EmojiImageSpan[] imageSpans = getText().getSpans(selectedBegin, selectedEnd, EmojiImageSpan.class);
    AnimatedEmojiSpan[] animatedSpans =
        getText().getSpans(selectedBegin, selectedEnd, AnimatedEmojiSpan.class);
    // Acts only when exactly one image or animated emoji span meets the selection; with zero or
    // several spans the selection is left untouched.
    if (imageSpans.length + animatedSpans.length > 1 || imageSpans.length + animatedSpans.length == 0) return;

    for (EmojiImageSpan span : imageSpans) {
      int start = getText().getSpanStart(span);
      int end = getText().getSpanEnd(span);
      // Example: with a span at 5..12 and a selection of 8..15, the start moves to 5. The end, 15,
      // lies past the span and stays, so the selection becomes 5..15.
      if (start < selectedBegin && end > selectedBegin) selectedBegin = start;

      if (end > selectedEnd && start < selectedEnd) selectedEnd = end;
    }
    for (AnimatedEmojiSpan span : animatedSpans) {
      int start = getText().getSpanStart(span);
      int end = getText().getSpanEnd(span);
      if (start < selectedBegin && end > selectedBegin) selectedBegin = start;

      if (end > selectedEnd && start < selectedEnd) selectedEnd = end;
    }

    setSelection(selectedBegin, selectedEnd);
  }

  public void setConflictSpanClasses(Class[] conflictSpanClasses) {
    this.conflictSpanClasses = conflictSpanClasses;
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    // Pure deletions skip the span work. For inserted text, the old image spans in the new range
    // are removed first, so applyEmojis starts over start..start+lengthAfter with no
    // EmojiImageSpan present. The text must be a Spannable or the cast throws.
    if (lengthAfter != 0) {
      Spannable spannable = (Spannable) text;
      EmojiImageSpan[] emojis =
          spannable.getSpans(start, start + lengthAfter, EmojiImageSpan.class);
      for (EmojiImageSpan emoji : emojis) {
        spannable.removeSpan(emoji);
      }
      EmojiSpanHelper.applyEmojis(
          spannable,
          start,
          lengthAfter,
          unicodeEmojiSpanSizeRatio,
          getPaint(),
          conflictSpanClasses);
    }
    super.onTextChanged(text, start, lengthBefore, lengthAfter);
  }
}
