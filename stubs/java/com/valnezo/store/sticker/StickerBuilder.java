// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.sticker;

/**
 * A sticker's message code. The code is the sticker's guid, which the emoji lookup takes; the
 * text goes with the message separately.
 */
public class StickerBuilder {
    public final String text;
    public final String emojiCode;
    public final String code;
    public String sessionId;

    public StickerBuilder(String text, String emojiCode) {
        this.text = text;
        this.emojiCode = emojiCode;
        this.code = emojiCode;
    }

    public String build() {
        return code;
    }

    public static StickerBuilder parse(String code) {
        return new StickerBuilder(null, code);
    }

    public static StickerBuilder fromCode(String code) {
        return parse(code);
    }
}
