/*
 * Converts between message text and emoji data. One method splits text into plain strings and
 * Emoji objects by bracketed codes. The other two read a JSON array of [content, type] items,
 * either to collect emoji codes or to rebuild a bracketed text string.
 */
package com.ixdetec.bqmmsdk.data;

import com.valnezo.store.sticker.StickerBuilder;
import app.log.Logger;
import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class EmojiTextParser {

    public static List<Object> parseEmojiText(String text, List<Emoji> emojis) {
        ArrayList<Object> emojiObjects = new ArrayList<Object>();

        int startFrom = 0;
        // Matches a bracketed run that holds no brackets, capturing the inside as group 1.
        final Pattern pattern = Pattern.compile("\\[([^\\[\\]]+)\\]", Pattern.CASE_INSENSITIVE);
        final Matcher matcher = pattern.matcher(text);

        final int matchGroup = 1;
        while (matcher.find()) {
            // Only a bracket whose code matches a known emoji cuts the text; unmatched brackets
            // stay in the next plain piece because startFrom does not move. Example:
            // "hi[smile]x[foo]" with only "smile" known gives "hi", the smile Emoji, then
            // "x[foo]". Codes are compared with equals, so matching is case-sensitive.
            for (int i = 0; i < emojis.size(); i++) {
                String emojiCode = emojis.get(i).getEmoCode();
                if (matcher.group(matchGroup).equals(emojiCode)) {
                    if (!text.substring(startFrom, matcher.start()).equals("")) {
                        emojiObjects.add(text.substring(startFrom, matcher.start()));
                    }
                    emojiObjects.add(emojis.get(i));
                    startFrom = matcher.end();
                    break;
                }
            }
        }
        // Appends whatever follows the last matched code; empty text gives an empty list.
        if (startFrom < text.length())
            emojiObjects.add(text.substring(startFrom));
        return emojiObjects;
    }

    /**
     * 获取消息数组JSONArray中的表情字符串code
     *
     * @param msgInfo 消息的内容，表情以code表示，在正文中用[]包围[]
     */
    public static List<String> getEmojiCodes(JSONArray msgInfo) {
        // Null input gives null here, unlike getMsgContentString, which returns an empty string.
        if (msgInfo == null) {
            return null;
        }

        ArrayList<String> msgEmojiCodes = new ArrayList<String>();
        try {
            for (int i = 0; i < msgInfo.length(); i++) {
                JSONArray itemArray = msgInfo.getJSONArray(i);

                // Each item is [content, type]; type "1" or "2" marks index 0 as an emoji code,
                // which is added once per item. A JSONException stops the scan and returns the
                // codes gathered so far.
                for (int j = 0; j < itemArray.length(); j++) {
                    // element 2
                    if (itemArray.get(1).equals("1")
                            || itemArray.get(1).equals("2")) {
                        msgEmojiCodes.add(itemArray.get(0).toString());
                        break;// 一组内只会有一个emoji
                    }
                }
            }
        } catch (JSONException e) {
            Logger.log("JSONException when getMsgEmojiCodes");
        }
        return msgEmojiCodes;
    }

    /**
     * 获取消息内容字符串，表情code以[]包围
     *
     * @param msgInfo 消息的内容，表情以code表示，在正文中用[]包围[]
     */
    public static String getMsgContentString(JSONArray msgInfo) {
        if (msgInfo == null) {
            return "";
        }
        StringBuffer sbCodeString = new StringBuffer();
        try {
            for (int i = 0; i < msgInfo.length(); i++) {
                JSONArray itemArray = msgInfo.getJSONArray(i);
                // An item with only one element throws at get(1), ending the loop with the text
                // built so far.
                if (itemArray.length() > 0) {
                    if (itemArray.get(1).equals("1")
                            || itemArray.get(1).equals("2")) {
                        // Emoji items are normalized through StickerBuilder before being wrapped
                        // in brackets, which is the form parseEmojiText matches.
                        sbCodeString.append("["
                                + StickerBuilder.fromCode(itemArray.get(0).toString()).code
                                + "]");
                    } else {
                        sbCodeString.append(itemArray.get(0).toString());
                    }
                }
            }
        } catch (JSONException e) {
            Logger.log("JSONException when getMsgContentCodeString");
        }
        return sbCodeString.toString();
    }
}
