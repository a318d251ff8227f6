package com.ixdetec.bqmmsdk.bean;

/**
 * A sticker shown from a web URL rather than from a downloaded package.
 */
public class WebEmoji extends Emoji {
}
