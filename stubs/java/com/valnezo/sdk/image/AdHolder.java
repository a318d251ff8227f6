// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.image;

import com.valnezo.core.promotion.model.ItemInfo;
import com.valnezo.sdk.common.StickerMeta;

/** Sticker metadata that carries an ad link. */
public class AdHolder extends StickerMeta {
    public static class Response {
        public String link;
        public String adId;
    }

    public final Response response = new Response();
    public String resultId;

    public AdHolder(ItemInfo item) {
        super(item);
    }

    public String getResultId() {
        return resultId;
    }
}
