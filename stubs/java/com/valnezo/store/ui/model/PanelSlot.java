// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.ui.model;

import com.valnezo.core.promotion.model.ItemInfo;
import com.valnezo.core.promotion.model.PromotionImage;

/** A promotion or ad placed on a panel page. The ad service is not rebuilt. */
public class PanelSlot {
    public static class PromotionEntry {
        public ItemInfo target;
        public PromotionImage image;
    }

    public static class AdInfo {
        public String adId;
        public String link;
    }

    public static class Response {
        public AdInfo info;
    }

    public PromotionEntry promotionEntry;
    public Object adRequest;
    public PromotionImage adImage;
    public Response response;
    public String key;
    public String value;
}
