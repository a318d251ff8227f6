package com.zentezo.im5.sdk.message.model;

/**
 * Content of a type that no registered class handles. The raw content is kept as it came, so it
 * is stored unchanged and can be decoded once its type is registered.
 */
@MessageTag(flag = 3, type = IM5MsgType.UNKNOWN)
public class IM5UnknownMessage implements IM5MsgContent {

    private String content;
    private String extra;

    @Override
    public String encode() {
        return content == null ? "" : content;
    }

    @Override
    public boolean decode(String content) {
        this.content = content;
        return true;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String getDigest() {
        return "[当前版本不支持此消息]";
    }
}
