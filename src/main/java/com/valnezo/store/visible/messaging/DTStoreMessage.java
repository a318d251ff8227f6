/*
 * Holds a message as an ordered list of text, emoji and sticker segments, plus a flag that records
 * whether any non-text segment was ever added. Every add path, including fromJSONArray and both
 * addAll overloads, goes through the two overridden add methods, so the flag stays in step with
 * the contents. toJSONArray and toString walk the segments in order and hand each one to that
 * segment's own serializer.
 */
package com.valnezo.store.visible.messaging;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;

public class DTStoreMessage extends ArrayList<DTStoreMessageElement> {

  public boolean mContainsEmoji = false;

  public DTStoreMessage() {
    super();
  }

  public DTStoreMessage(int capacity) {
    super(capacity);
  }

  /**
   * Reads an array of segment arrays. Entries that the element parser rejects are skipped, and a
   * JSON error anywhere returns null rather than a partial message. A null input also yields null.
   */
  public static DTStoreMessage fromJSONArray(JSONArray arr) {
    if (arr == null) {
      return null;
    }
    try {
      DTStoreMessage segments = new DTStoreMessage(arr.length());
      for (int i = 0; i < arr.length(); i++) {
        DTStoreMessageElement element =
            DTStoreMessageElement.fromJSONArray(arr.getJSONArray(i));
        if (element != null) {
          segments.add(element);
        }
      }
      return segments;
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public void add(int index, DTStoreMessageElement element) {
    if (element.type != DTStoreMessageElement.Type.TEXT) { // contains emoji
      mContainsEmoji = true;
    }
    super.add(index, element);
  }

  @Override
  public boolean add(DTStoreMessageElement element) {
    if (element.type != DTStoreMessageElement.Type.TEXT) { // contains emoji
      mContainsEmoji = true;
    }
    return super.add(element);
  }

  @Override
  public boolean addAll(int i, Collection<? extends DTStoreMessageElement> c) {
    int size = c.size();
    ensureCapacity(size() + size);
    int ii = 0;
    for (DTStoreMessageElement element : c) {
      add(ii + i, element);
      ii++;
    }
    return size != 0;
  }

  @Override
  public boolean addAll(Collection<? extends DTStoreMessageElement> c) {
    int size = c.size();
    ensureCapacity(size() + size);
    for (DTStoreMessageElement element : c) {
      add(element);
    }
    return size != 0;
  }

  public boolean containsEmoji() {
    return mContainsEmoji;
  }

  public JSONArray toJSONArray() {
    JSONArray arr = new JSONArray();
    for (DTStoreMessageElement segment : this) {
      arr.put(segment.toJSONArray());
    }
    return arr;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    for (DTStoreMessageElement segment : this) {
      segment.toString(sb);
    }
    return sb.toString();
  }
}
