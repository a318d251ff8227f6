// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.model.api.collection;

/** type "emoji" holds an EmojiPayload, type "gif" a CollectionGif. */
public class CollectionEntry {
    public String type;
    public Object content;
}
