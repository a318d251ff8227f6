/*
 * Stores login credentials, session fields and profile values in one key-value SQLite table named
 * userinfo. Each row's integer id is one of the key constants below, a type column tags the value,
 * and the value column is TEXT. Writers build REPLACE statements by hand and pass them to
 * DatabaseManager.execSql, so saving a key again overwrites its single row. Readers query the same
 * table and switch on the row id to fill a SessionState or UserInfo, leaving fields at their
 * defaults when a key has no row. clearSessionUin removes only the sid and uin rows and leaves the
 * credentials in place.
 */
package com.zentezo.im5.sdk.storage;

import android.database.Cursor;

import android.database.sqlite.SQLiteDatabase;
import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.sdk.auth.login.IM5LoginInfo;
import com.zentezo.im5.sdk.profile.UserInfo;
import com.zentezo.im5.sdk.storage.DbTable;
import com.zentezo.im5.sdk.storage.bean.SessionState;

/**
 * 用户信息的存储操作
 */
public class UserInfoStorage extends DbTable {
    private static final String TAG = "IM5.UserInfoStorage";

    /**
     * 主键
     */
    static final String COLUMN_USER_ID = "id";

    /**
     * 用户唯一id
     */
    static final int UIN = 101;

    /**
     * 用户昵称
     */
    static final int NICK_NAME = 102;

    /**
     * 用户头像地址
     */
    static final int PROTRAITURL = 105;

    /**
     * 用户的类型
     */
    static final String COLUMN_USER_TYPE = "type";
    /**
     * 连接IM5服务的accid
     */
    static final int USER_ACCID = 901;

    /**
     * 连接IM5服务的token
     */
    static final int USER_TOKEN = 902;

    /**
     * 公共的字段"均为int, string"
     */
    static final String COLUMN_VALUE = "value";

    /**
     * sid
     */
    static final int SESSION_SID = 903;
    /**
     * ssid
     */
    static final int SESSION_SSID = 905;
    /**
     * 协议记录
     */
    static final int SESSION_PROT = 907;
    /**
     * session过期时间
     */
    static final int SESSION_EXPIRE = 908;

    @Override
    public void release() {
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // id is the primary key, so each key constant owns at most one row and REPLACE swaps that
        // row in place. The value column has TEXT affinity, so numbers written unquoted are stored
        // as text and readers convert them back.
        final String sql = "CREATE TABLE IF NOT EXISTS userinfo ( "
                + COLUMN_USER_ID + " INTEGER, "
                + COLUMN_USER_TYPE + " INT, "
                + COLUMN_VALUE + " TEXT, "
                + "PRIMARY KEY (" + COLUMN_USER_ID + ")"
                + ");";
        // A null database only logs an error. No exception reaches the caller, and the table is
        // not created.
        if (db == null) {
            Logs.e(TAG, "createTable() Exception: dbHelper is null can not create table for userInfo");
            return;
        }
        db.execSQL(sql);
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 转义双引号，防止拼接SQL时被注入
     */
    private static String escape(Object value) {
        // Doubling each double quote keeps the value inside the double-quoted literal that callers
        // wrap around it, e.g. ab"c becomes ab""c. A null value becomes the text null through
        // String.valueOf.
        return String.valueOf(value).replace("\"", "\"\"");
    }

    /**
     * 保存sdk的基本信息
     */
    public void saveLoginInfo(IM5LoginInfo loginInfo) {
        // One REPLACE with two row tuples writes accid (key 901) and token (key 902) together,
        // both tagged type 3. The SQL has the shape REPLACE INTO userinfo (id,type,value)
        // VALUES(901,3,"acc"),(902,3,"tok"). loginInfo is dereferenced without a check, so it must
        // be non-null.
        StringBuilder builder = new StringBuilder();
        builder.append("REPLACE INTO ").append("userinfo");
        builder.append(" (").append(COLUMN_USER_ID).append(",");
        builder.append(COLUMN_USER_TYPE).append(",");
        builder.append(COLUMN_VALUE).append(") ");
        builder.append(" VALUES(");
        builder.append(USER_ACCID).append(",").append(3).append(",").append("\"").append(escape(loginInfo.getAccid())).append("\"),(");
        builder.append(USER_TOKEN).append(",").append(3).append(",").append("\"").append(escape(loginInfo.getToken())).append("\");");
        DatabaseManager.getInstance().execSql(builder.toString());
    }

    /**
     * 保存session信息
     */
    public void saveSession(SessionState sessionData) {
        // A null session writes nothing, and earlier session rows stay as they were.
        if (sessionData == null) {
            return;
        }

        // Four rows go out in one REPLACE: uin and sid as double-quoted literals, prot and
        // expireTime as bare numbers. uin, prot and expiry are tagged type 2 and sid type 3. No
        // ssid, accid or token row is written here, so those keep whatever an earlier save left.
        StringBuilder builder = new StringBuilder();
        builder.append("REPLACE INTO ").append("userinfo");
        builder.append("(").append(COLUMN_USER_ID).append(",");
        builder.append(COLUMN_USER_TYPE).append(",");
        builder.append(COLUMN_VALUE).append(")");
        builder.append(" values(");
        builder.append(UIN);
        builder.append(",");
        builder.append(2);
        builder.append(",\"");
        // uin is a number and needs no escaping, but it is still quoted, so it is stored as text
        // like the other values.
        builder.append(String.valueOf(sessionData.uin));
        builder.append("\"),(");
        builder.append(SESSION_SID);
        builder.append(",");
        builder.append(3);
        builder.append(",\"");
        builder.append(escape(sessionData.sid));
        builder.append("\"),(");
        builder.append(SESSION_PROT);
        builder.append(",");
        builder.append(2);
        builder.append(",");
        builder.append(sessionData.prot);
        builder.append("),(");
        // Example: an expireTime of 1700 appends (908,2,1700) with no quotes.
        builder.append(SESSION_EXPIRE).append(",").append(2).append(",").append(sessionData.expireTime);
        builder.append(")");
        DatabaseManager.getInstance().execSql(builder.toString());
    }

    /**
     * Always returns a new SessionState rather than null, even when the read fails part way.
     */
    public SessionState loadSession() {
        SessionState result = new SessionState();
        Cursor c = null;
        try {
            // One query fetches all seven keys. Any key with no row leaves its SessionState field at
            // its default value.
            String selection = COLUMN_USER_ID + " = " + SESSION_SID + " or "
                    + COLUMN_USER_ID + " = " + UIN + " or "
                    + COLUMN_USER_ID + " = " + SESSION_SSID + " or "
                    + COLUMN_USER_ID + " = " + SESSION_PROT + " or "
                    + COLUMN_USER_ID + " = " + USER_ACCID + " or "
                    + COLUMN_USER_ID + " = " + USER_TOKEN + " or "
                    + COLUMN_USER_ID + " = " + SESSION_EXPIRE;

            c = DatabaseManager.getInstance().query("userinfo", null,
                    selection, null, null);
            // The query fixes no row order, so each row is dispatched by its id. Any other id
            // falls into the default branch and is ignored.
            while (c.moveToNext()) {
                int id = c.getInt(c.getColumnIndex(COLUMN_USER_ID));
                switch (id) {
                    case USER_ACCID:
                        result.accid = c.getString(c.getColumnIndex(COLUMN_VALUE));
                        break;
                    case USER_TOKEN:
                        result.token = c.getString(c.getColumnIndex(COLUMN_VALUE));
                        break;
                    case SESSION_SID:
                        result.sid = c.getString(c.getColumnIndex(COLUMN_VALUE));
                        break;
                    case SESSION_SSID:
                        result.ssid = c.getString(c.getColumnIndex(COLUMN_VALUE));
                        break;
                    case SESSION_PROT:
                        // Numeric keys are parsed from their stored text. A non-numeric value
                        // throws NumberFormatException, the catch below logs it, and any rows not
                        // yet read are skipped.
                        result.prot = Long.parseLong(c.getString(c.getColumnIndex(COLUMN_VALUE)));
                        break;
                    case UIN:
                        result.uin = Long.parseLong(c.getString(c.getColumnIndex(COLUMN_VALUE)));
                        break;
                    case SESSION_EXPIRE:
                        result.expireTime = Long.parseLong(c.getString(c.getColumnIndex(COLUMN_VALUE)));
                        break;
                    default:
                        break;
                }
            }

        } catch (Exception e) {
            // Failures are logged and swallowed. Callers get whatever fields were filled before
            // the error and cannot tell this from missing rows.
            Logs.e(TAG, e.getMessage());
        } finally {
            // c is still null if query itself threw, hence the check before closing.
            if (c != null) {
                c.close();
            }
        }

        return result;
    }

    /**
     * 查询accid
     */
    public String getAccid() {
        // Starts as an empty string, which is returned when no accid row exists or the query
        // fails. Because id is the primary key, the loop sees at most one row.
        String result = "";

        Cursor c = null;
        try {
            String where = COLUMN_USER_ID + " = " + USER_ACCID;
            c = DatabaseManager.getInstance().query("userinfo", null,
                    where, null, null);
            while (c.moveToNext()) {
                result = c.getString(c.getColumnIndex(COLUMN_VALUE));
            }
        } catch (Exception e) {
            Logs.e(TAG, e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * 查询uin
     */
    public long getUin() {
        // 0 is returned when no uin row exists or the read fails. getLong converts stored text
        // such as "42" back to 42.
        long result = 0;
        Cursor c = null;
        try {
            String where = COLUMN_USER_ID + " = " + UIN;
            // Only the value column is requested here, unlike the other readers, which fetch all
            // columns.
            c = DatabaseManager.getInstance().query("userinfo",
                    new String[]{
                            COLUMN_VALUE
                    },
                    where, null, null);
            while (c.moveToNext()) {
                result = c.getLong(c.getColumnIndex(COLUMN_VALUE));
            }
        } catch (Exception e) {
            Logs.e(TAG, e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        Logs.d(TAG, "UserInfoStorage get uin = " + result + "  thread = " + Thread.currentThread().getName());
        return result;
    }

    /***
     * 查询token
     */
    public String getToken() {
        // Same empty-string default as getAccid, applied to the token key 902.
        String result = "";

        Cursor c = null;
        try {
            String where = COLUMN_USER_ID + " = " + USER_TOKEN;
            c = DatabaseManager.getInstance().query("userinfo", null,
                    where, null, null);
            while (c.moveToNext()) {
                result = c.getString(c.getColumnIndex(COLUMN_VALUE));
            }
        } catch (Exception e) {
            Logs.e(TAG, e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Scans every row instead of filtering by id. It maps the accid row to the user id and keys
     * 102 and 105 to nickname and portrait URL. None of the save methods in this class writes keys
     * 102 or 105.
     */
    public UserInfo loadUserInfo() {
        Cursor c = null;
        UserInfo userInfo = new UserInfo();

        try {
            c = DatabaseManager.getInstance().query("userinfo", null,
                    null, null, null);
            while (c.moveToNext()) {
                int id = c.getInt(c.getColumnIndex(COLUMN_USER_ID));
                switch (id) {
                    case USER_ACCID:
                        userInfo.setUserId(c.getString(c.getColumnIndex(COLUMN_VALUE)));
                        break;
                    case NICK_NAME:
                        userInfo.setNickName(c.getString(c.getColumnIndex(COLUMN_VALUE)));
                        break;
                    case PROTRAITURL:
                        userInfo.setPortraitURL(c.getString(c.getColumnIndex(COLUMN_VALUE)));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            Logs.e(TAG, e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return userInfo;
    }

    /**
     * Deletes only the sid (903) and uin (101) rows. Accid, token, prot and expiry rows remain, so
     * a later loadSession still returns the credentials. Errors are logged, not thrown.
     */
    public void clearSessionUin() {
        try {
            String where = COLUMN_USER_ID + " = " + SESSION_SID + " or "
                    + COLUMN_USER_ID + " = " + UIN;
            DatabaseManager.getInstance().delete("userinfo", where, (String[]) null);
        } catch (Exception e) {
            Logs.e(TAG, "clearSessionUin() Exception: " + e.getMessage());
        }
    }
}
