package com.zentezo.im5.sdk.conversation;

import com.zentezo.im5.sdk.profile.ProfileHelper;
import com.zentezo.im5.sdk.storage.DataManager;
import com.zentezo.im5.sdk.storage.DbTableConversation;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Conversation ids of the logged-in account by peer and type, read from (or added to) the
 * conversation table once.
 */
public class ConversationCache {

    private final ConcurrentHashMap<String, Long> convIds = new ConcurrentHashMap<>();

    /**
     * The conversation a message from fromId to targetId belongs to: the peer is whichever of the
     * two is not the logged-in user.
     */
    public long getConvId(String fromId, String targetId, int type) {
        String peer = ProfileHelper.getUserId().equals(fromId) ? targetId : fromId;
        String key = type + ":" + peer;
        Long convId = convIds.get(key);
        if (convId == null || convId == 0) {
            convId = DataManager.get(DbTableConversation.class).getOrCreateConvId(peer, type);
            if (convId != 0) {
                convIds.put(key, convId);
            }
        }
        return convId;
    }

    public void clear() {
        convIds.clear();
    }
}
