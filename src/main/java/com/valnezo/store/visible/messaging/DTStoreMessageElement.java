/*
 * Models one message segment as a type plus a string value, converted to and from a two-item JSON
 * array of [value, type code]. toString appends text as is and wraps emoji or sticker values in
 * square brackets, so an EMOJI with value "smile" appends "[smile]".
 */
package com.valnezo.store.visible.messaging;

import org.json.JSONArray;
import org.json.JSONException;

public class DTStoreMessageElement {
  public enum Type {
    /** A basic text segment */
    TEXT(0),
    /** An Unicode Emoji segment */
    EMOJI(1),
    /** A sticker(custom emoji) segment */
    STICKER(2);

    public final int mIntValue;

    Type(int intValue) {
      mIntValue = intValue;
    }

    /**
     * Every code other than 1 and 2, including unknown ones, falls back to TEXT.
     */
    public static Type fromIntValue(int value) {
      switch (value) {
        case 1:
          return EMOJI;
        case 2:
          return STICKER;
      }
      return TEXT;
    }
  }

  /** The type of segment */
  public final Type type;

  /** The value of segment. */
  public final String value;

  public DTStoreMessageElement(Type type, String value) {
    this.type = type;
    this.value = value;
  }

  public static DTStoreMessageElement fromJSONArray(JSONArray arr) {
    // Arrays with fewer than two items are rejected up front. A JSON type mismatch is logged and
    // also yields null.
    if (arr == null || arr.length() < 2) {
      return null;
    }
    try {
      String value = arr.getString(0);
      Type type = Type.fromIntValue(arr.getInt(1));
      return new DTStoreMessageElement(type, value);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  public JSONArray toJSONArray() {
    JSONArray arr = new JSONArray();
    arr.put(value);
    arr.put(type.mIntValue);
    return arr;
  }

  public void toString(StringBuilder sb) {
    if (type == Type.TEXT) {
      sb.append(value);
    } else {
      sb.append('[');
      sb.append(value);
      sb.append(']');
    }
  }
}
