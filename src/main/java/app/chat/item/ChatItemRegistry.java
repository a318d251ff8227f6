/*
 * Static registry that maps item types to chat item model classes, and message types to item
 * types, split by the text-item flag.
 */
package app.chat.item;

import com.dorvinia.cylavik.kit.base.base.BaseChatItemModel;

import java.util.concurrent.ConcurrentHashMap;

public final class ChatItemRegistry {
    public static final ChatItemRegistry NONE = null;
    public static final ConcurrentHashMap<Integer, Class<? extends BaseChatItemModel>> modelClasses = new ConcurrentHashMap();
    public static final ConcurrentHashMap<Integer, Integer> messageTypes = new ConcurrentHashMap();
    public static final ConcurrentHashMap<Integer, Integer> otherTypes = new ConcurrentHashMap();

    /**
     * A repeated item or message type overwrites the earlier entry. Example: register(1, 10, M,
     * true) stores 10→M in modelClasses and 1→10 in messageTypes.
     */
    public static final void register(int messageType, int itemType, Class<? extends BaseChatItemModel> modelClass, boolean isTextItem) {
        modelClasses.put(itemType, modelClass);
        (isTextItem ? messageTypes : otherTypes).put(messageType, itemType);
    }
}
