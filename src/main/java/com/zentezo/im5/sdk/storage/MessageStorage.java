/*
 * Persists chat messages in a SQLite table named message and maps its rows back to IM5Message
 * objects. Writes go through insertMessage, through saveMessages and through several column
 * updates keyed by msgId. saveMessages is a transactional batch that drops messages isSeqUnique
 * reports as already stored. Reads rebuild messages through parseMessage. Each conversation's rows
 * share a convId obtained from ConversationCache, and the list queries filter the integer mark
 * column using the public mark fields, so changing one of those fields changes which rows those
 * queries see. createTable and upgrade define the schema that every column name used here must
 * match.
 */
package com.zentezo.im5.sdk.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import android.database.sqlite.SQLiteDatabase;
import com.google.gson.Gson;
import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.sdk.conversation.ConversationCache;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IM5Message;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MessageStatus;
import com.zentezo.im5.sdk.message.MsgDirection;
import com.zentezo.im5.sdk.message.model.IM5ImageMessage;
import com.zentezo.im5.sdk.message.model.IM5MsgContent;
import com.zentezo.im5.sdk.message.model.MediaMessageContent;
import com.zentezo.im5.sdk.profile.ProfileHelper;
import com.zentezo.im5.sdk.profile.UserInfo;
import com.zentezo.im5.sdk.service.IM5ServiceProvider;
import com.zentezo.im5.sdk.utils.IM5MsgUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every query goes through DatabaseManager.getInstance(), so the class holds no database handle of
 * its own and release has nothing to free.
 */
public class MessageStorage extends DbTable {
    /**
     * Codes stored in the mark column. They are plain mutable ints concatenated into SQL text, so
     * a query sees whatever values they hold when it is built. markDeleted is the only one of
     * these fields this class writes, through markDeletedBefore and deleteMsgs.
     */
    public int markSystem = 3;
    public int markNormal = 0;
    public int markRead = 1;
    public int markSent = 2;
    public int markDeleted = 4;
    public int markExpired = 5;
    public int markFailed = 6;
    public int markBlocked = 7;

    /**
     * Every per-conversation query compares convId against this value, so a row is found only when
     * the lookup resolves to the same convId that was stored at insert time.
     */
    private long getConvId(String fromId, String targetId, int type) {
        return IM5ServiceProvider.getService(ConversationCache.class).getConvId(fromId, targetId, type);
    }

    /**
     * Builds a message from the cursor's current row; the caller positions the cursor. Columns are
     * read by name, so every query feeding this must select all columns (select * or a null
     * projection). msgSvrId fills both the UId and the server message id, and the mark column
     * lands in isDeleted. A getMessageDirection value of 1 means SEND and anything else means
     * RECEIVE. For media content, the separately stored localPath is put back onto the decoded
     * content.
     */
    private IM5Message parseMessage(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        IM5Message message = IM5Message.obtain();
        message.setSeq(cursor.getLong(cursor.getColumnIndex("msgSeq")));
        message.setMsgId(cursor.getLong(cursor.getColumnIndex("msgId")));
        message.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
        message.setMsgType(cursor.getInt(cursor.getColumnIndex("type")));
        IM5MsgContent content = IM5MsgUtils.decode(message.getMsgType(), cursor.getString(cursor.getColumnIndex("content")));
        if (content instanceof MediaMessageContent) {
            ((MediaMessageContent) content).setLocalPath(cursor.getString(cursor.getColumnIndex("localPath")));
        }
        message.setContent(content);
        message.setTargetId(cursor.getString(cursor.getColumnIndex("targetId")));
        message.setFromId(cursor.getString(cursor.getColumnIndex("fromId")));
        message.setStatus(MessageStatus.setValue(cursor.getInt(cursor.getColumnIndex("status"))));
        message.setIsLocal(cursor.getInt(cursor.getColumnIndex("isLocal")));
        message.setLocalExtra(cursor.getString(cursor.getColumnIndex("localExtra")));
        message.setMessageDirection(cursor.getInt(cursor.getColumnIndex("getMessageDirection")) == 1 ? MsgDirection.SEND : MsgDirection.RECEIVE);
        message.setConversationType(IM5ConversationType.setValue(cursor.getInt(cursor.getColumnIndex("conversationtype"))));
        message.setUserInfo(IM5MsgUtils.str2UserInfo(cursor.getString(cursor.getColumnIndex("userInfo"))));
        message.setExtra(cursor.getString(cursor.getColumnIndex("extra")));
        message.setUId(cursor.getString(cursor.getColumnIndex("msgSvrId")));
        message.setPushContent(cursor.getString(cursor.getColumnIndex("pushContent")));
        message.setPushPayLoad(cursor.getString(cursor.getColumnIndex("pushPayLoad")));
        message.setUploadId(cursor.getString(cursor.getColumnIndex("uploadId")));
        message.setIsDeleted(cursor.getInt(cursor.getColumnIndex("mark")));
        message.setSerMsgId(cursor.getString(cursor.getColumnIndex("msgSvrId")));
        message.setLocalMsgId(cursor.getString(cursor.getColumnIndex("localMsgId")));
        return message;
    }

    /**
     * Serializes sender info to the JSON text stored in the userInfo column. A null user becomes
     * an empty string, which is also the column default. A JSONException is logged, and the keys
     * put before it are still returned.
     */
    private String userInfoToJson(UserInfo userInfo) {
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
            Logs.e("IM5.MessageStorage", new StringBuilder().append("").append(e.getMessage()).toString());
        }
        return json.toString();
    }

    /**
     * Builds one page of a conversation's history for getLocalMsgList, anchored at the createTime
     * of row msgId and walking backwards (before) or forwards. With msgId 0 the comparison is
     * inclusive; otherwise the anchor time itself is excluded. Example: before=true, msgId=42
     * whose createTime is 1000, and count=20 give createTime < 1000 order by createTime DESC,
     * msgSeq DESC limit 20. Rows marked 3, 1, 7, 5 or 4 are skipped.
     */
    private StringBuilder buildLocalMsgQuery(int type, String targetId, long msgId, int count, boolean before) {
        String operator;
        if (before) {
            operator = msgId == 0 ? " <= " : " < ";
        } else {
            operator = msgId == 0 ? " >= " : " > ";
        }
        long[] seqAndTime = getSeqAndTime(msgId);
        // getSeqAndTime returns a time of 0 when no row matches. The anchor then falls back to the
        // open end: Long.MAX_VALUE when paging backwards and 0 when paging forwards, so the page
        // starts from the newest or the oldest message.
        long createTime = seqAndTime[1] == 0 ? (before ? Long.MAX_VALUE : 0) : seqAndTime[1];
        StringBuilder sb = new StringBuilder();
        long currentTimeMillis = System.currentTimeMillis();
        sb.append("select * from ");
        sb.append("message");
        sb.append(" where ");
        sb.append("convId");
        sb.append(" = ");
        // The conversation is resolved with the logged-in user as sender, whereas the other
        // queries here take fromId from their caller.
        sb.append(getConvId(ProfileHelper.getUserId(), targetId, type));
        sb.append(" and ");
        sb.append("mark");
        sb.append(" not in (" + this.markSystem);
        sb.append(",");
        sb.append(this.markRead);
        sb.append(",");
        sb.append(this.markBlocked);
        sb.append(",");
        sb.append(this.markExpired);
        sb.append(",");
        sb.append(this.markDeleted);
        sb.append(")");
        sb.append(" and ");
        sb.append("createTime");
        sb.append(operator);
        sb.append(createTime);
        sb.append(" order by ");
        sb.append("createTime");
        sb.append(before ? " DESC, " : " ASC, ");
        sb.append("msgSeq");
        sb.append(before ? " DESC" : " ASC");
        sb.append(" limit ");
        sb.append(count);
        // The logged cost covers only building this string, not running it.
        Logs.i("IM5.MessageStorage", "getLocalMsgList() sql:" + sb.toString() + ", cost time=" + (System.currentTimeMillis() - currentTimeMillis));
        return sb;
    }

    /**
     * Each statement uses IF NOT EXISTS, so running them again on an existing table is harmless.
     * They cover the convId, mark, createTime and msgSeq filters and orderings used by the queries
     * below.
     */
    private void createIndexes(SQLiteDatabase database) {
        ArrayList arrayList = new ArrayList();
        arrayList.add("CREATE INDEX  IF NOT EXISTS index_convid ON message (convId);");
        arrayList.add("CREATE INDEX  IF NOT EXISTS index_isdeleted_createtime ON message (mark,createTime);");
        arrayList.add("CREATE INDEX  IF NOT EXISTS index_msgseq ON message (msgSeq);");
        arrayList.add("CREATE INDEX  IF NOT EXISTS index_msgid ON message (msgId);");
        arrayList.add("CREATE INDEX  IF NOT EXISTS index_convid_msgid ON message (convId,msgId);");
        arrayList.add("CREATE INDEX  IF NOT EXISTS index_convid_isdeleted ON message (convId,mark);");
        arrayList.add("CREATE INDEX  IF NOT EXISTS index_convid_createtime ON message (convId,createTime);");
        arrayList.add("CREATE INDEX  IF NOT EXISTS index_convid_msgseq ON message (convId,msgSeq);");
        arrayList.add("CREATE INDEX  IF NOT EXISTS index_convid_isdeleted_createtime ON message (convId,mark,createTime);");
        arrayList.add("CREATE INDEX  IF NOT EXISTS index_convid_isdeleted_msgseq ON message (convId,mark,msgSeq);");
        arrayList.add("CREATE INDEX  IF NOT EXISTS index_createtime ON message (createTime);");
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            database.execSQL((String) it.next());
        }
    }

    /**
     * Counts one conversation's rows with msgSeq strictly greater than seq, ignoring marks 3, 2, 7
     * and 6. This exclusion set differs from the paging query's, so rows marked 1, 4 or 5 are
     * counted here. Returns 0 when the cursor has no row. Query failures are not caught here and
     * reach the caller.
     */
    public int countMsgsAfterSeq(int type, long seq, String targetId, String fromId) {
        int count;
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT count(*) FROM ");
        sb.append("message");
        sb.append(" WHERE ");
        sb.append("convId");
        sb.append("=");
        sb.append(getConvId(fromId, targetId, type));
        sb.append(" and ");
        sb.append("mark");
        sb.append(" not in (" + this.markSystem).append(",").append(this.markSent).append(",").append(this.markBlocked).append(",").append(this.markFailed).append(")");
        sb.append(" and ");
        sb.append("msgSeq").append(" > ").append(seq);
        Cursor query = DatabaseManager.getInstance().rawQuery(sb.toString(), null);
        if (query.moveToFirst()) {
            count = query.getInt(0);
        } else {
            count = 0;
        }
        query.close();
        return count;
    }

    /**
     * Writes a new row and returns what DatabaseManager.insert returns; a null message yields 0
     * without touching the database. msgId is left to the autoincrement key and is not written
     * back onto the message, so a caller needing the id uses the return value.
     */
    public long insertMessage(IM5Message message) {
        String content;
        if (message == null) {
            return 0L;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("targetId", message.getTargetId());
        contentValues.put("fromId", message.getFromId());
        MsgDirection messageDirection = message.getMessageDirection();
        contentValues.put("type", Integer.valueOf(message.getMsgType()));
        contentValues.put("convId", Long.valueOf(getConvId(message.getFromId(), message.getTargetId(), message.getConversationType().getValue())));
        // Image content is stored through encodeNoBase64 instead of encode. updateMessageFields
        // applies the same rule, so both writers store image content alike.
        if (message.getContent() instanceof IM5ImageMessage) {
            content = ((IM5ImageMessage) message.getContent()).encodeNoBase64();
        } else {
            content = message.getContent().encode();
        }
        contentValues.put("content", content);
        contentValues.put("createTime", Long.valueOf(message.getCreateTime()));
        contentValues.put("status", Integer.valueOf(message.getStatus().getValue()));
        contentValues.put("msgSeq", Long.valueOf(message.getSeq()));
        contentValues.put("msgSvrId", message.getSerMsgId());
        // A missing direction is stored as SEND.
        contentValues.put("getMessageDirection", Integer.valueOf((messageDirection == null ? MsgDirection.SEND : message.getMessageDirection()).getValue()));
        contentValues.put("isLocal", Integer.valueOf(message.isLocal()));
        contentValues.put("mark", Integer.valueOf(message.getIsDeleted()));
        contentValues.put("localExtra", message.getLocalExtra());
        contentValues.put("uploadId", message.getUploadId());
        if (message.getContent() instanceof MediaMessageContent) {
            contentValues.put("localPath", ((MediaMessageContent) message.getContent()).getLocalPath());
        }
        // conversationtype is put only when a type is set; otherwise the column is left NULL.
        if (message.getConversationType() != null) {
            contentValues.put("conversationtype", Integer.valueOf(message.getConversationType().getValue()));
        }
        contentValues.put("userInfo", userInfoToJson(message.getUserInfo()));
        contentValues.put("localMsgId", message.getLocalMsgId());
        contentValues.put("extra", message.getExtra());
        contentValues.put("pushContent", message.getPushContent());
        contentValues.put("pushPayLoad", message.getPushPayLoad());
        return DatabaseManager.getInstance().insert("message", null, contentValues);
    }

    /**
     * Returns the conversation's newest row by createTime that is not marked 3, 1, 2 or 4. Returns
     * null when no such row exists or the query throws. Because of limit 1, the loop runs at most
     * once.
     */
    public IM5Message getLastMessageForConv(int type, String fromId, String targetId) {
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ");
        sb.append("message");
        sb.append(" where ");
        sb.append("convId");
        sb.append(" = ");
        sb.append(getConvId(fromId, targetId, type));
        sb.append(" and ");
        sb.append("mark");
        sb.append(" not in (" + this.markSystem).append(",").append(this.markRead).append(",").append(this.markSent).append(",").append(this.markDeleted).append(")");
        sb.append(" order by ");
        sb.append("createTime");
        sb.append(" DESC limit 1");
        Cursor cursor = null;
        IM5Message message = null;
        try {
            cursor = DatabaseManager.getInstance().rawQuery(sb.toString(), null);
            while (cursor.moveToNext()) {
                message = parseMessage(cursor);
            }
        } catch (Exception e) {
            Logs.e("IM5.MessageStorage", "getLastMessageForCov() Exception: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return message;
    }

    /**
     * Finds the conversation's latest row created strictly before time. The ordering and the limit
     * ride inside the selection string handed to query. No mark filter is applied, so rows marked
     * deleted can be returned.
     */
    public IM5Message getMsgByTime(int type, String fromId, String targetId, long time) {
        StringBuilder sb = new StringBuilder();
        sb.append("convId").append(" = ").append(getConvId(fromId, targetId, type)).append(" and ").append("createTime").append(" < ").append(time).append(" order by ").append("createTime").append(" DESC ").append(" limit 1");
        IM5Message message = null;
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance().query("message", null, sb.toString(), null, null);
            if (cursor.moveToFirst()) {
                message = parseMessage(cursor);
            }
        } catch (Exception e) {
            Logs.e("IM5.MessageStorage", "getMsgByTime() Exception: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return message;
    }

    /**
     * Overwrites localExtra of row msgId, then re-reads that row. Returns null when no row was
     * updated or when the re-read filter excludes the row.
     */
    public IM5Message updateLocalExtra(long msgId, String localExtra) {
        Logs.d("IM5.MessageStorage", "updateLocalExtra() msgId=" + msgId + ", localExtra=" + localExtra);
        ContentValues contentValues = new ContentValues();
        contentValues.put("localExtra", localExtra);
        int rows = DatabaseManager.getInstance().update("message", contentValues, "msgId=" + msgId, null);
        Logs.d("IM5.MessageStorage", "updateLocalExtra() update index=" + rows);
        if (rows <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // mark&4=0 is a bit test. With the initial field values, marks 0 to 3 pass and marks 4 to
        // 7 (markDeleted, markExpired, markFailed, markBlocked) fail. For those rows the update
        // above still applies, but null is returned.
        sb.append("msgId").append("=").append(msgId).append(" and ").append("mark").append("&4").append("=0");
        Logs.d("IM5.MessageStorage", "updateLocalExtra() where=" + sb.toString());
        Cursor cursor = DatabaseManager.getInstance().query("message", null, sb.toString(), null, null);
        if (cursor.moveToFirst()) {
            return parseMessage(cursor);
        }
        return null;
    }

    @Override
    public void release() {
    }

    /**
     * Creates the table and its indexes; a null database does nothing. msgId is an INTEGER PRIMARY
     * KEY, so in SQLite it holds the same value as rowid, which getMessageByRowId and
     * getLocalExtra rely on. Columns with an empty-string default read back as '' when an insert
     * leaves them out.
     */
    @Override
    public void createTable(SQLiteDatabase database) {
        if (database != null) {
            database.execSQL("CREATE TABLE IF NOT EXISTS message ( msgId INTEGER PRIMARY KEY AUTOINCREMENT, msgSvrId TEXT DEFAULT '', type INT, convId INTEGER DEFAULT '0',conversationtype INT, status INT, getMessageDirection INT, createTime INTEGER, targetId TEXT, fromId TEXT, content TEXT, localPath TEXT, msgSeq INTEGER , isLocal INTEGER DEFAULT '0', mark INTEGER DEFAULT '0', userInfo TEXT DEFAULT '', uploadId TEXT DEFAULT '', localExtra TEXT DEFAULT '', localMsgId TEXT DEFAULT '', extra TEXT DEFAULT '', flag INT, pushContent TEXT DEFAULT '', pushPayLoad TEXT DEFAULT '' );");
            createIndexes(database);
        }
    }

    /**
     * The cases fall through to the shared pushContent and pushPayLoad step after the switch. From
     * version 1, localMsgId and extra are added first; from 2, only extra; from 3 or 4, nothing
     * beyond the shared step. Any other oldVersion returns with no change, and newVersion is not
     * consulted.
     */
    @Override
    public void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 1:
                database.execSQL("alter table message add COLUMN localMsgId text ''");
                Logs.d("IM5.MessageStorage", "onUpgrade() add column localMsgId");
                database.execSQL("alter table message add COLUMN extra text ''");
                Logs.d("IM5.MessageStorage", "onUpgrade() add column extra");
                break;
            case 2:
                database.execSQL("alter table message add COLUMN extra text ''");
                Logs.d("IM5.MessageStorage", "onUpgrade() add column extra");
                break;
            case 3:
            case 4:
                break;
            default:
                return;
        }
        database.execSQL("alter table message add COLUMN pushContent text DEFAULT ''");
        database.execSQL("alter table message add COLUMN pushPayLoad text DEFAULT ''");
        Logs.d("IM5.MessageStorage", " alter pushContent and pushPayLoad");
    }

    /**
     * Stores a batch in one transaction and edits the caller's list in place. A message for which
     * isSeqUnique returns true, meaning a matching row already exists, is removed from the list.
     * Every other message is written with replace and gets the new row id as its msgId. Returns
     * false for a null or empty list and on any exception. In that case the transaction is not
     * marked successful, and the list keeps whatever removals were already made.
     */
    public boolean saveMessages(List<IM5Message> list) {
        if (list == null || list.size() < 1) {
            return false;
        }
        ArrayList duplicates = new ArrayList();
        try {
            try {
                DatabaseManager.getInstance().beginTransaction();
                Iterator<IM5Message> it = list.iterator();
                while (it.hasNext()) {
                    IM5Message next = it.next();
                    if (!isSeqUnique(next)) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("msgSvrId", next.getSerMsgId());
                        contentValues.put("type", Integer.valueOf(next.getMsgType()));
                        contentValues.put("status", Integer.valueOf(next.getStatus().getValue()));
                        contentValues.put("createTime", Long.valueOf(next.getCreateTime()));
                        contentValues.put("fromId", next.getFromId());
                        contentValues.put("targetId", next.getTargetId());
                        contentValues.put("content", next.getContent().encode());
                        contentValues.put("msgSeq", Long.valueOf(next.getSeq()));
                        // Direction is derived from fromId through IM5MsgUtils instead of being
                        // taken from the message, unlike insertMessage.
                        contentValues.put("getMessageDirection", Integer.valueOf(IM5MsgUtils.getMessageDirection(next.getFromId()).getValue()));
                        contentValues.put("mark", Integer.valueOf(next.getIsDeleted()));
                        contentValues.put("conversationtype", Integer.valueOf(next.getConversationType().getValue()));
                        contentValues.put("convId", Long.valueOf(getConvId(next.getFromId(), next.getTargetId(), next.getConversationType().getValue())));
                        if (next.getContent() instanceof MediaMessageContent) {
                            contentValues.put("localPath", ((MediaMessageContent) next.getContent()).getLocalPath());
                        }
                        contentValues.put("localExtra", next.getLocalExtra());
                        contentValues.put("userInfo", userInfoToJson(next.getUserInfo()));
                        contentValues.put("extra", next.getExtra());
                        contentValues.put("localMsgId", next.getLocalMsgId());
                        contentValues.put("isLocal", Integer.valueOf(next.getIsLocal()));
                        // msgId is not supplied, and the schema has no other unique column, so
                        // this replace adds a fresh row with a new autoincrement id.
                        long rowId = DatabaseManager.getInstance().replace("message", null, contentValues);
                        StringBuilder sb = new StringBuilder();
                        sb.append("saveMessages row=").append(rowId).append(", msg.seq=").append(next.getSeq());
                        Logs.i("IM5.MessageStorage", sb.toString());
                        next.setMsgId(rowId);
                    } else {
                        // already stored: take it out of the list, it may be added back below
                        it.remove();
                        duplicates.add(next);
                    }
                }
                DatabaseManager.getInstance().setTransactionSuccessful();
            } catch (Exception e) {
                Logs.e("IM5.MessageStorage", "saveMessages() Exception: " + e.getMessage());
                return false;
            }
        } finally {
            DatabaseManager.getInstance().endTransaction();
        }
        // Runs after endTransaction, and only on success. Removed messages whose isNotifyApp is
        // true are appended to the end of the list, so they follow the stored ones even though
        // they were not written in this call.
        Iterator it2 = duplicates.iterator();
        while (it2.hasNext()) {
            IM5Message message = (IM5Message) it2.next();
            if (message.isNotifyApp()) {
                list.add(message);
            }
        }
        return true;
    }

    /**
     * Sets mark to markDeleted on the conversation's rows created at or before time, skipping
     * marks 3, 1, 7 and 5, and returns the update count. Rows already marked 4 are not excluded,
     * so they are rewritten and counted again.
     */
    public int markDeletedBefore(int type, String fromId, String targetId, long time) {
        StringBuilder sb = new StringBuilder();
        sb.append("convId").append(" = ").append(getConvId(fromId, targetId, type)).append(" and ").append("mark").append(" not in (" + this.markSystem).append(",").append(this.markRead).append(",").append(this.markBlocked).append(",").append(this.markExpired).append(")").append(" and ").append("createTime").append(" <= ").append(time);
        ContentValues contentValues = new ContentValues();
        contentValues.put("mark", Integer.valueOf(this.markDeleted));
        return DatabaseManager.getInstance().update("message", contentValues, sb.toString(), null);
    }

    /**
     * Latest createTime over the whole table, across all conversations. On an empty table MAX
     * yields NULL, which getLong reads as 0; errors also give 0.
     */
    public long getMaxCreateTime() {
        Cursor cursor = null;
        long maxTime = 0;
        try {
            cursor = DatabaseManager.getInstance().query("message", new String[]{"MAX(createTime) "}, null, null, null);
            while (cursor.moveToNext()) {
                maxTime = cursor.getLong(0);
            }
        } catch (Exception e) {
            Logs.e("IM5.MessageStorage", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return maxTime;
    }

    /**
     * Highest msgSeq stored for the conversation, regardless of mark. Returns 0 when the
     * conversation has no rows or the query fails. Because it orders by msgSeq rather than
     * createTime, it can point at a different row than getLastMessageForConv.
     */
    public long getLastMessageSeq(int type, String fromId, String targetId) {
        Cursor cursor = null;
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ");
        sb.append("message");
        sb.append(" where ");
        sb.append("convId");
        sb.append(" = ");
        sb.append(getConvId(fromId, targetId, type));
        sb.append(" order by ");
        sb.append("msgSeq");
        sb.append(" DESC limit 1");
        try {
            cursor = DatabaseManager.getInstance().rawQuery(sb.toString(), null);
            if (cursor.moveToFirst()) {
                long lastSeq = cursor.getLong(cursor.getColumnIndex("msgSeq"));
                Logs.d("IM5.MessageStorage", "getLastMessageSeq() lastSeq=" + lastSeq);
                return lastSeq;
            }
        } catch (Exception e) {
            Logs.e("IM5.MessageStorage", "getLastMessageSeq() Exception: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0L;
    }

    /**
     * Updates row message.getMsgId(). status is always written. createTime, content, localExtra,
     * server id and seq are written only when non-zero or non-empty, so this method can set those
     * columns but never clear them. Example: with seq 0, createTime 0, empty localExtra and empty
     * server id, only status and content are written.
     */
    public void updateMessageFields(IM5Message message) {
        if (message == null) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", Integer.valueOf(message.getStatus().getValue()));
        if (message.getCreateTime() != 0) {
            contentValues.put("createTime", Long.valueOf(message.getCreateTime()));
        }
        // encode() is called once just to test for empty content. Image content is then stored
        // without base64, as in insertMessage.
        if (!TextUtils.isEmpty(message.getContent().encode())) {
            String content;
            if (message.getContent() instanceof IM5ImageMessage) {
                content = ((IM5ImageMessage) message.getContent()).encodeNoBase64();
            } else {
                content = message.getContent().encode();
            }
            contentValues.put("content", content);
        }
        if (!TextUtils.isEmpty(message.getLocalExtra())) {
            contentValues.put("localExtra", message.getLocalExtra());
        }
        if (!TextUtils.isEmpty(message.getSerMsgId())) {
            contentValues.put("msgSvrId", message.getSerMsgId());
        }
        if (message.getSeq() != 0) {
            contentValues.put("msgSeq", Long.valueOf(message.getSeq()));
        }
        DatabaseManager.getInstance().update("message", contentValues, "msgId=" + message.getMsgId(), null);
    }

    /**
     * Returns {msgSeq, createTime} for row msgId: index 0 is the seq and index 1 the time. Both
     * stay 0 when the row is missing or the query fails, and buildLocalMsgQuery treats a time of 0
     * as having no anchor.
     */
    public long[] getSeqAndTime(long msgId) {
        long[] seqAndTime = {0, 0};
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance().query("message", new String[]{"createTime", "msgSeq"}, "msgId = " + msgId, null, null);
            while (cursor.moveToNext()) {
                seqAndTime[0] = cursor.getLong(cursor.getColumnIndex("msgSeq"));
                seqAndTime[1] = cursor.getLong(cursor.getColumnIndex("createTime"));
            }
        } catch (Exception e) {
            Logs.e("IM5.MessageStorage", "getSeqAndTime() Exception: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Logs.i("IM5.MessageStorage", "getSeqAndTime() createTime=" + seqAndTime[1] + ", msgSeq=" + seqAndTime[0]);
        return seqAndTime;
    }

    /**
     * Overwrites seq, type, content and mark of row msgId and returns the update count. extraType
     * and extra are merged into the existing localExtra through IM5MsgUtils.appendLocaExtra only
     * when extraType is non-zero and extra is non-empty. Otherwise localExtra is left unchanged.
     */
    public int updateMessage(long msgId, long seq, int msgType, String content, int extraType, String extra, int mark) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("msgSeq", Long.valueOf(seq));
        contentValues.put("type", Integer.valueOf(msgType));
        contentValues.put("content", content);
        contentValues.put("mark", Integer.valueOf(mark));
        if (!(extraType == 0 || TextUtils.isEmpty(extra))) {
            // getLocalExtra(0L, msgId) passes msgId as the rowid argument. msgId is an INTEGER
            // PRIMARY KEY and so equals rowid, which means the same row is read.
            contentValues.put("localExtra", IM5MsgUtils.appendLocaExtra(getLocalExtra(0L, msgId), extraType, extra));
        }
        int rows = DatabaseManager.getInstance().update("message", contentValues, "msgId=" + msgId, null);
        Logs.i("IM5.MessageStorage", "updateMessage() result=" + rows + "" + msgId + ", values: " + contentValues.toString());
        return rows;
    }

    /**
     * Loads the row with this msgId, or returns null. msgId is the primary key, so at most one row
     * matches. Errors are logged and give null.
     */
    public IM5Message getMessage(long msgId) {
        IM5Message message = null;
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance().query("message", null, "msgId = " + msgId, null, null);
            while (cursor.moveToNext()) {
                message = parseMessage(cursor);
            }
        } catch (Exception e) {
            Logs.e("IM5.MessageStorage", "getMessage() Exception: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return message;
    }

    /**
     * Moves every row in SENDING status to FAILED, across all conversations, in a single update.
     */
    public void markSendingAsFailed() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", MessageStatus.FAILED.getValue());
        DatabaseManager.getInstance().update("message", contentValues, "status=" + MessageStatus.SENDING.getValue(), null);
    }

    /**
     * Returns true when a row matching the message already exists, which is how saveMessages
     * detects duplicates. Errors give false, so a failing check lets the message be written.
     * Matching is table-wide, not per conversation. The clause is chosen in order. With seq 0 and
     * a local id, it matches on localMsgId. When another user sent the message, or there is no
     * local id, it matches on msgSeq. Otherwise it matches on msgSeq or on a recent localMsgId.
     */
    public boolean isSeqUnique(IM5Message message) {
        boolean exists = false;
        Cursor cursor = null;
        try {
            StringBuilder sb = new StringBuilder();
            String[] selectionArgs = null;
            if (message.getSeq() == 0 && !TextUtils.isEmpty(message.getLocalMsgId())) {
                sb.append("localMsgId").append(" = ").append("?");
                selectionArgs = new String[]{message.getLocalMsgId()};
            } else if (!ProfileHelper.getUserId().equals(message.getFromId()) || TextUtils.isEmpty(message.getLocalMsgId())) {
                sb.append("msgSeq").append(" = ").append(message.getSeq());
            } else {
                // Example: at currentTimeMillis 1000000, the subquery keeps rows with createTime >
                // 940000. The local id is bound as a ? argument instead of being concatenated into
                // the text.
                sb.append("msgSeq").append(" = ").append(message.getSeq()).append(" or ").append("?").append(" in ").append("(").append("select ").append("localMsgId").append(" from ").append("message").append(" where ").append("createTime").append(" > ").append(System.currentTimeMillis() - 60000).append(")");
                selectionArgs = new String[]{message.getLocalMsgId()};
            }
            String where = sb.toString();
            Logs.d("IM5.MessageStorage", "isSeqUnique() where=" + where);
            cursor = DatabaseManager.getInstance().query("message", null, where, selectionArgs, null);
            if (cursor.moveToNext()) {
                long seq = cursor.getLong(cursor.getColumnIndex("msgSeq"));
                String localMsgId = cursor.getString(cursor.getColumnIndex("localMsgId"));
                exists = true;
                Logs.i("IM5.MessageStorage", "the message seq=" + seq + " localMsgId=" + localMsgId + " is repeat，will be filtered out");
            }
        } catch (Exception e) {
            Logs.e("IM5.MessageStorage", "isSeqUnique() Exception: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Logs.i("IM5.MessageStorage", " isSeqUnique() the message for seq=" + message.getSeq() + " is exixt = " + exists);
        return exists;
    }

    /**
     * rowid holds the same value as msgId here, so this reads the same row getMessage would read
     * for the same number.
     */
    public IM5Message getMessageByRowId(long rowId) {
        IM5Message message = null;
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance().query("message", null, "rowid=" + rowId, null, null);
            while (cursor.moveToNext()) {
                message = parseMessage(cursor);
            }
        } catch (Exception e) {
            Logs.e("IM5.MessageStorage", "getMessage() Exception: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return message;
    }

    /**
     * Reads localExtra by msgId when msgId is positive, otherwise by rowId. Returns null when
     * nothing matches or the query fails. Because rowid equals msgId, both paths address the same
     * key.
     */
    public String getLocalExtra(long msgId, long rowId) {
        Cursor cursor = null;
        try {
            StringBuilder sb = new StringBuilder();
            if (msgId > 0) {
                sb.append("msgId=").append(msgId);
            } else {
                sb.append("rowid=").append(rowId);
            }
            cursor = DatabaseManager.getInstance().query("message", new String[]{"localExtra"}, sb.toString(), null, null);
            if (cursor.moveToNext()) {
                return cursor.getString(0);
            }
            return null;
        } catch (Exception e) {
            Logs.e("IM5.MessageStorage", e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns one page of a conversation's history built by buildLocalMsgQuery: newest first when
     * before is true, oldest first otherwise. A count of 0 returns null instead of an empty list.
     * A negative count produces a negative LIMIT, which SQLite treats as no limit. The read runs
     * inside a transaction, and on an exception the rows parsed so far are still returned.
     */
    public ArrayList<IMessage> getLocalMsgList(int type, String targetId, long msgId, int count, boolean before) {
        Cursor cursor = null;
        if (count == 0) {
            return null;
        }
        ArrayList<IMessage> list = new ArrayList<>();
        try {
            DatabaseManager.getInstance().beginTransaction();
            StringBuilder query = buildLocalMsgQuery(type, targetId, msgId, count, before);
            cursor = DatabaseManager.getInstance().rawQuery(query.toString(), null);
            while (cursor.moveToNext()) {
                list.add(parseMessage(cursor));
            }
            DatabaseManager.getInstance().setTransactionSuccessful();
        } catch (Exception e) {
            Logs.e("IM5.MessageStorage", "getLocalMsgList() Exception: " + e.getMessage());
        } finally {
            DatabaseManager.getInstance().endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Soft-deletes the given msgIds in one transaction by setting mark to markDeleted, limited to
     * rows of the given conversation. Returns the messages as they were before the update. Returns
     * null for a null or empty array, or on any exception. Each message is fetched by msgId alone,
     * so the returned list can hold a row of another conversation that the update did not change.
     */
    public List deleteMsgs(int type, String fromId, String targetId, long[] msgIds) {
        if (msgIds != null && msgIds.length > 0) {
            ArrayList list = new ArrayList();
            try {
                try {
                    DatabaseManager.getInstance().beginTransaction();
                    for (int index = 0; index < msgIds.length; index++) {
                        IM5Message message = getMessage(msgIds[index]);
                        if (message != null) {
                            list.add(message);
                        }
                        // The conversation key does not depend on the loop index, so every
                        // iteration computes the same value.
                        long convId = getConvId(fromId, targetId, type);
                        long msgId = msgIds[index];
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("mark", Integer.valueOf(this.markDeleted));
                        int rows = DatabaseManager.getInstance().update("message", contentValues, "convId = " + convId + " and msgId = " + msgId, null);
                        StringBuilder sb = new StringBuilder();
                        sb.append("deleteMsgs() row=").append(rows).append(", msgId=");
                        sb.append(message == null ? 0L : message.getMsgId());
                        Logs.i("IM5.MessageStorage", sb.toString());
                    }
                    DatabaseManager.getInstance().setTransactionSuccessful();
                    return list;
                } catch (Exception e) {
                    Logs.e("IM5.MessageStorage", "deleteMsgs() Exception: " + e.getMessage());
                    return null;
                }
            } finally {
                DatabaseManager.getInstance().endTransaction();
            }
        }
        return null;
    }

    /**
     * Returns all rows whose msgSvrId equals the argument, which is bound as a parameter; several
     * rows can share one server id. Returns an empty list when none match or the query fails.
     */
    public List<IMessage> getMessagesBySerMsgId(String serMsgId) {
        List<IMessage> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance().query("message", null, "msgSvrId = ?", new String[]{serMsgId}, null);
            while (cursor.moveToNext()) {
                list.add(parseMessage(cursor));
            }
        } catch (Exception e) {
            Logs.e("IM5.MessageStorage", "getMessagesBySerMsgId() Exception: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns the distinct msgSeq values greater than seq across the whole table, in ascending
     * order; the ORDER BY is carried in the selection string. Example: stored seqs 3, 5, 5 and 8
     * with seq 4 give [5, 8]. On error, the values read so far are returned.
     */
    public List<Long> getSeqs(long seq) {
        ArrayList<Long> list = new ArrayList<>();
        StringBuilder where = new StringBuilder().append("msgSeq").append(" > ").append(seq).append(" ORDER BY ").append("msgSeq").append("");
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance().queryDistinct(true, "message", new String[]{"msgSeq"}, where.toString(), null, null, null, null);
            while (cursor.moveToNext()) {
                list.add(Long.valueOf(cursor.getLong(cursor.getColumnIndex("msgSeq"))));
            }
        } catch (Exception e) {
            Logs.e("IM5.MessageStorage", "getSeqs() Exception: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Logs.i("IM5.MessageStorage", "getSeqs() start=" + seq + " seqs=" + new Gson().toJson(list));
        return list;
    }
}
