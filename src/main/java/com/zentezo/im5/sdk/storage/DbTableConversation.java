package com.zentezo.im5.sdk.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zentezo.im5.sdk.conversation.IM5Conversation;
import com.zentezo.im5.sdk.message.IM5Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation table: one row per target and type, with the id that the message table's
 * convId refers to, the last message id, the unread count and the app's local extra.
 */
public class DbTableConversation extends DbTable {

    public static final String TABLE = "conversation";

    @Override
    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ( convId INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "targetId TEXT, convType INT, lastMsgId INTEGER DEFAULT 0, unreadCount INT DEFAULT 0, "
                + "updateTime INTEGER DEFAULT 0, localExtra TEXT DEFAULT '', isDelete INT DEFAULT 0, "
                + "UNIQUE (targetId, convType) );");
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTable(db);
    }

    @Override
    public void release() {
    }

    /** The id of the conversation with targetId, creating its row when there is none (0 if closed). */
    public long getOrCreateConvId(String targetId, int convType) {
        Cursor c = DatabaseManager.getInstance().query(TABLE, new String[]{"convId"}, "targetId = ? and convType = ?",
                new String[]{targetId, String.valueOf(convType)}, null);
        try {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        } finally {
            c.close();
        }
        ContentValues values = new ContentValues();
        values.put("targetId", targetId);
        values.put("convType", convType);
        values.put("isDelete", 1);
        long id = DatabaseManager.getInstance().insert(TABLE, null, values);
        return Math.max(id, 0);
    }

    /** Makes message the conversation's last one when it is the newest, adding to its unread count. */
    public void onNewMessage(long convId, IM5Message message, int addUnread) {
        // An older message (from a later sync page) does not replace a newer last message.
        long time = message.getCreateTime();
        DatabaseManager.getInstance().execSql("UPDATE " + TABLE + " SET lastMsgId = CASE WHEN updateTime <= ?"
                        + " THEN ? ELSE lastMsgId END, updateTime = MAX(updateTime, ?), isDelete = 0,"
                        + " unreadCount = unreadCount + ? WHERE convId = ?",
                new Object[]{time, message.getMsgId(), time, addUnread, convId});
    }

    public void setUnreadCount(long convId, int count) {
        ContentValues values = new ContentValues();
        values.put("unreadCount", count);
        DatabaseManager.getInstance().update(TABLE, values, "convId = ?", new String[]{String.valueOf(convId)});
    }

    public void setLocalExtra(long convId, String localExtra) {
        ContentValues values = new ContentValues();
        values.put("localExtra", localExtra);
        DatabaseManager.getInstance().update(TABLE, values, "convId = ?", new String[]{String.valueOf(convId)});
    }

    /** Hides the conversation until its next message; its unread count is cleared. */
    public int markDeleted(long convId) {
        ContentValues values = new ContentValues();
        values.put("isDelete", 1);
        values.put("unreadCount", 0);
        return DatabaseManager.getInstance().update(TABLE, values, "convId = ?", new String[]{String.valueOf(convId)});
    }

    public int markAllDeleted() {
        ContentValues values = new ContentValues();
        values.put("isDelete", 1);
        values.put("unreadCount", 0);
        return DatabaseManager.getInstance().update(TABLE, values, null, null);
    }

    public IM5Conversation get(long convId) {
        List<IM5Conversation> list = read("convId = ?", new String[]{String.valueOf(convId)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Shown conversations of convType updated before timestamp, newest first. */
    public List<IM5Conversation> getPage(int convType, long timestamp, int count) {
        return read("isDelete = 0 and convType = ? and updateTime < ?",
                new String[]{String.valueOf(convType), String.valueOf(timestamp)}, "updateTime DESC LIMIT " + count);
    }

    public List<IM5Conversation> getAll() {
        return read("isDelete = 0", null, "updateTime DESC");
    }

    /** Sum of the unread counts, of the given targets only when targetIds is not null. */
    public int getUnreadCount(String[] targetIds) {
        StringBuilder where = new StringBuilder("isDelete = 0");
        if (targetIds != null) {
            where.append(" and targetId in (");
            for (int i = 0; i < targetIds.length; i++) {
                where.append(i == 0 ? "?" : ",?");
            }
            where.append(")");
        }
        Cursor c = DatabaseManager.getInstance().query(TABLE, new String[]{"SUM(unreadCount)"}, where.toString(),
                targetIds, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    private List<IM5Conversation> read(String selection, String[] args, String orderBy) {
        List<IM5Conversation> list = new ArrayList<>();
        Cursor c = DatabaseManager.getInstance().query(TABLE, null, selection, args, orderBy);
        try {
            while (c.moveToNext()) {
                IM5Conversation conversation = new IM5Conversation();
                conversation.setConvId(c.getLong(c.getColumnIndexOrThrow("convId")));
                conversation.setTargetId(c.getString(c.getColumnIndexOrThrow("targetId")));
                conversation.setConvType(c.getInt(c.getColumnIndexOrThrow("convType")));
                conversation.setUnreadCount(c.getInt(c.getColumnIndexOrThrow("unreadCount")));
                conversation.setUpdateTime(c.getLong(c.getColumnIndexOrThrow("updateTime")));
                conversation.setLocalExtra(c.getString(c.getColumnIndexOrThrow("localExtra")));
                conversation.setDelete(c.getInt(c.getColumnIndexOrThrow("isDelete")) != 0);
                long lastMsgId = c.getLong(c.getColumnIndexOrThrow("lastMsgId"));
                if (lastMsgId > 0) {
                    conversation.setLastMessage(DataManager.get(MessageStorage.class).getMessage(lastMsgId));
                }
                list.add(conversation);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
