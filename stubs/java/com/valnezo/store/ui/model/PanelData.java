// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.ui.model;

import android.text.SpannableString;

import com.valnezo.core.promotion.model.ItemInfo;
import com.valnezo.store.emoji.Emoticon;

/**
 * One page of the sticker panel. Exactly one kind is set: recommend, emojis, collection,
 * stickers, or slot with item.
 */
public class PanelData {
    public RecommendPackage recommend;
    public int packageIndex = -1;
    public SpannableString[] emojis;
    public CollectionData collection;
    public Emoticon[] stickers;
    public PanelSlot slot;
    public ItemInfo item;
    public int slotIndex = -1;
    public String trackingId;
    public Object requestModel;
}
