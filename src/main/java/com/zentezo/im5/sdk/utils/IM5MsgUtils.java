package com.zentezo.im5.sdk.utils;

import android.text.TextUtils;

import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.proto.Message;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IM5Message;
import com.zentezo.im5.sdk.message.MessageStatus;
import com.zentezo.im5.sdk.message.MessageTypeRegistry;
import com.zentezo.im5.sdk.message.MsgDirection;
import com.zentezo.im5.sdk.message.model.IM5MsgContent;
import com.zentezo.im5.sdk.message.model.IM5UnknownMessage;
import com.zentezo.im5.sdk.message.model.MessageTag;
import com.zentezo.im5.sdk.profile.ProfileHelper;
import com.zentezo.im5.sdk.profile.UserInfo;
import com.zentezo.im5.sdk.service.IM5ServiceProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Conversions between messages, their contents and their stored or wire forms.
 */
public final class IM5MsgUtils {

    private static final String TAG = "im5.IM5MsgUtils";

    private IM5MsgUtils() {
    }

    /** The MessageTag type of the content's class (0 when it has none). */
    public static int getMsgType(IM5MsgContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? 0 : tag.type();
    }

    /** The MessageTag flag of the content's class (0 when it has none). */
    public static int getMsgFlag(IM5MsgContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? 0 : tag.flag();
    }

    /**
     * Decodes content into an instance of the class registered for msgType, or into an
     * IM5UnknownMessage that keeps the raw content when none is registered.
     */
    public static IM5MsgContent decode(int msgType, String content) {
        Class<? extends IM5MsgContent> clazz = IM5ServiceProvider.getService(MessageTypeRegistry.class).get(msgType);
        if (clazz != null) {
            try {
                IM5MsgContent msgContent = clazz.getDeclaredConstructor().newInstance();
                msgContent.decode(content);
                return msgContent;
            } catch (ReflectiveOperationException e) {
                Logs.e(TAG, "decode() cannot create " + clazz.getName() + ": " + e);
            }
        }
        IM5UnknownMessage unknown = new IM5UnknownMessage();
        unknown.decode(content);
        return unknown;
    }

    public static MsgDirection getMessageDirection(String fromId) {
        return ProfileHelper.getUserId().equals(fromId) ? MsgDirection.SEND : MsgDirection.RECEIVE;
    }

    public static UserInfo str2UserInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(object.optString("userId", null));
            userInfo.setNickName(object.optString("nickName", null));
            userInfo.setPortraitURL(object.optString("portraitURL", null));
            userInfo.setExtra(object.optString("extra", null));
            return userInfo;
        } catch (JSONException e) {
            Logs.e(TAG, "str2UserInfo() " + e.getMessage());
            return null;
        }
    }

    public static String userInfo2Str(UserInfo userInfo) {
        if (userInfo == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userInfo.getUserId());
            json.put("nickName", userInfo.getNickName());
            json.put("portraitURL", userInfo.getPortraitURL());
            json.put("extra", userInfo.getExtra());
        } catch (JSONException e) {
            Logs.e(TAG, "userInfo2Str() " + e.getMessage());
        }
        return json.toString();
    }

    /** Puts extra under the key extraType into the localExtra JSON object, keeping its other keys. */
    public static String appendLocaExtra(String localExtra, int extraType, String extra) {
        JSONObject json;
        try {
            json = TextUtils.isEmpty(localExtra) ? new JSONObject() : new JSONObject(localExtra);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        try {
            json.put(String.valueOf(extraType), extra);
        } catch (JSONException e) {
            Logs.e(TAG, "appendLocaExtra() " + e.getMessage());
        }
        return json.toString();
    }

    /** A message as the server sent it, seen from the logged-in user. */
    public static IM5Message fromProto(Message.Msg msg) {
        IM5Message message = IM5Message.obtain();
        message.setSeq(msg.getSeq());
        message.setSerMsgId(msg.getSvrMsgId());
        message.setLocalMsgId(msg.getLocalMsgId());
        message.setFromId(msg.getFromId());
        message.setTargetId(msg.getTargetId());
        message.setConversationType(IM5ConversationType.setValue(msg.getConvType()));
        message.setMsgType(msg.getType());
        message.setContent(decode(msg.getType(), msg.getContent()));
        message.setCreateTime(msg.getCreateTime());
        message.setUserInfo(str2UserInfo(msg.getUserInfo()));
        message.setExtra(msg.getExtra());
        message.setPushContent(msg.getPushContent());
        message.setPushPayLoad(msg.getPushPayLoad());
        message.setMessageDirection(getMessageDirection(msg.getFromId()));
        message.setStatus(MessageStatus.SUCCESS);
        return message;
    }

    /** The wire form of a message to send. */
    public static Message.Msg toProto(IM5Message message) {
        IM5MsgContent content = message.getContent();
        Message.Msg.Builder builder = Message.Msg.newBuilder()
                .setFromId(nonNull(message.getFromId()))
                .setTargetId(nonNull(message.getTargetId()))
                .setConvType(message.getConversationType().getValue())
                .setType(message.getMsgType())
                .setContent(content == null ? "" : nonNull(content.encode()))
                .setFlag(getMsgFlag(content))
                .setCreateTime(message.getCreateTime())
                .setLocalMsgId(nonNull(message.getLocalMsgId()))
                .setUserInfo(userInfo2Str(message.getUserInfo()))
                .setExtra(nonNull(message.getExtra()))
                .setPushContent(nonNull(message.getPushContent()))
                .setPushPayLoad(nonNull(message.getPushPayLoad()));
        return builder.build();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
