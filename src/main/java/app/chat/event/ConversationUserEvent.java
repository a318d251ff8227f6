/*
 * Event value that pairs a user id with its ConversationUserInfo; both fields are set once in the
 * constructor.
 */
package app.chat.event;

import com.dorvinia.cylavik.kit.base.bean.ConversationUserInfo;

public final class ConversationUserEvent {
    public final String userId;
    public final ConversationUserInfo userInfo;

    public ConversationUserEvent(String userId, ConversationUserInfo userInfo) {
        super();
        this.userId = userId;
        this.userInfo = userInfo;
    }
}
