/*
 * Shared in-memory cache that maps user ids to ConversationUserInfo, with one optional update
 * listener. Both are public mutable fields on the single static instance.
 */
package app.chat.conversation2;

import com.dorvinia.cylavik.kit.base.bean.ConversationUserInfo;

import java.util.HashMap;

public final class ConversationUserCache {
    public static final ConversationUserCache NONE = null;
    public static final ConversationUserCache INSTANCE;
    /**
     * A plain HashMap; callers on different threads must coordinate access themselves.
     */
    public final HashMap<String, ConversationUserInfo> users = new HashMap();
    public UserUpdateListener listener;

    static {
        INSTANCE = new ConversationUserCache();
    }

    public interface UserUpdateListener {
        void onUserUpdated(String userId);
    }
}
