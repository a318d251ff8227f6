/*
 * Caches the results of the appdns lookup and of per-domain httpdns lookups in one SQLite table,
 * appdns, through the shared CommonDbHelper. Every write in this class targets a row with id 0.
 * setDefaultDns inserts that row only when the table is empty, while saveAppDns, updateDns,
 * saveHttpDns and isHttpDnsPastDate use unfiltered updates that change existing rows and insert
 * nothing. The getters read the idc, backup, cdn, long link, short link and dns columns. The two
 * PastDate checks compare stored times plus intervals with the current clock to decide when a
 * lookup is due. A process-wide instance comes from getInstance and is dropped by release.
 */
package com.zentezo.im5.sdk.storage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import android.database.sqlite.SQLiteDatabase;
import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.sdk.dns.DnsConfig;
import com.zentezo.im5.sdk.dns.bean.ResponseData;
import com.zentezo.im5.sdk.dns.bean.ResponseDns;
import com.zentezo.im5.sdk.storage.DbTable;
import com.zentezo.im5.sdk.storage.DatabaseManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取appdns数据存取操作
 */
public class AppDnsStorage extends DbTable {
    static final String COLUMN_ID = "id";

    /**
     * appdns接口的请求时间
     */
    static final String COLUMN_APPDNS_TIME = "appdns_time";

    /**
     * httpdns解析的时间
     */
    static final String COLUMN_HTTPDNS_TIME = "httpdns_time";

    /**
     * appdns接口的缓存更新时间
     */
    static final String COLUMN_UPDATE_INTEVAL = "update_inteval";

    /**
     * httpdns解析的缓存更新时间
     */
    static final String COLUMN_HTTPDNS_UPDATE_INTEVAL = "httpdns_update_inteval";

    /**
     * IDC服务
     */
    static final String COLUMN_IDC = "idc";

    /**
     * dns
     */
    static final String COLUMN_DNS = "dns";

    /**
     * IDC备份服务
     */
    static final String COLUMN_IDC_BACKUP = "idcbackup";

    /**
     * cdn
     */
    static final String COLUMN_CDN = "cdn";

    /**
     * httpdns
     */
    static final String COLUMN_HTTPDNS = "httpdns";

    /**
     * 长链服务
     */
    static final String COLUMN_LONGLINK = "longlink";

    /**
     * 短链服务
     */
    static final String COLUMN_SHORTLINK = "shortlink";


    /**
     * Double-checked locking: volatile makes a fully constructed instance visible to threads that
     * skip the synchronized block.
     */
    public volatile static AppDnsStorage instance;


    public static AppDnsStorage getInstance() {
        if (instance == null) {
            synchronized (AppDnsStorage.class) {
                if (instance == null) {
                    instance = new AppDnsStorage();
                }
            }
        }
        return instance;
    }


    @Override
    public void release() {
        // After release, the next getInstance call builds a new object. The table contents are
        // untouched.
        instance = null;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        if (db != null) {
            // Numeric columns default to 0 and text columns to an empty string, so a column left
            // out of an insert reads back as 0 or "" rather than null.
            db.execSQL("CREATE TABLE IF NOT EXISTS appdns ( "
                    + COLUMN_ID + " INTEGER PRIMARY KEY, "
                    + COLUMN_APPDNS_TIME + " long DEFAULT 0, "
                    + COLUMN_HTTPDNS_TIME + " long DEFAULT 0, "
                    + COLUMN_UPDATE_INTEVAL + " long DEFAULT 0, "
                    + COLUMN_HTTPDNS_UPDATE_INTEVAL + " long DEFAULT 0, "
                    + COLUMN_IDC + " TEXT DEFAULT '', "
                    + COLUMN_DNS + " TEXT DEFAULT '', "
                    + COLUMN_IDC_BACKUP + " TEXT DEFAULT '', "
                    + COLUMN_CDN + " TEXT DEFAULT '', "
                    + COLUMN_HTTPDNS + " TEXT DEFAULT '', "
                    + COLUMN_LONGLINK + " TEXT DEFAULT '', "
                    + COLUMN_SHORTLINK + " TEXT DEFAULT ''"
                    + ");");
        }
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logs.d("IM5.AppDnsStorage", "onUpgrade ---------------");
    }

    /**
     * 保存appdns接口解析的数据
     */
    public void saveAppDns(ResponseDns decodeResult) {
        ContentValues contentValues = new ContentValues();
        // Putting id 0 keeps the row's key at 0 even though the update below has no filter.
        contentValues.put(COLUMN_ID, 0);
        contentValues.put(COLUMN_APPDNS_TIME, decodeResult.time);
        ResponseData responseData = decodeResult.decodeData;
        // With no decodeData, only the appdns request time is updated.
        if (responseData != null) {
            contentValues.put(COLUMN_UPDATE_INTEVAL, responseData.update_inteval);
            contentValues.put(COLUMN_HTTPDNS_UPDATE_INTEVAL, responseData.httpdns_update_inteval);
            // Each service list is written only when its text form is non-empty, so an empty field
            // in a response keeps the previously cached column value.
            if (!TextUtils.isEmpty(responseData.idc.toString())) {
                contentValues.put(COLUMN_IDC, responseData.idc.toString());
            }
            if (!TextUtils.isEmpty(responseData.idc_backup.toString())) {
                contentValues.put(COLUMN_IDC_BACKUP, responseData.idc_backup.toString());
            }
            if (!TextUtils.isEmpty(responseData.cdn.toString())) {
                contentValues.put(COLUMN_CDN, responseData.cdn.toString());
            }
            if (!TextUtils.isEmpty(responseData.longlink.toString())) {
                contentValues.put(COLUMN_LONGLINK, responseData.longlink.toString());
            }
            if (!TextUtils.isEmpty(responseData.shortlink.toString())) {
                contentValues.put(COLUMN_SHORTLINK, responseData.shortlink.toString());
            }
            if (!TextUtils.isEmpty(responseData.dns.toString())) {
                contentValues.put(COLUMN_DNS, responseData.dns.toString());
            }
        }
        // An update with a null where clause changes every row and inserts none. On an empty table
        // nothing is saved and row is 0, so setDefaultDns must have created the row first. row is
        // -1 when the database is closed.
        long row = DatabaseManager.getCommonDbHelper().update("appdns", contentValues, null, null);
        Logs.i("IM5.AppDnsStorage", "saveAppDns() row=" + row);
    }

    /**
     * 保存appdns默认配置数据
     */
    public void setDefaultDns(DnsConfig dnsConfig) {
        // A null config leaves the table unchanged.
        if (dnsConfig == null) {
            return;
        }
        Cursor c = DatabaseManager.getCommonDbHelper().query("appdns", new String[]{
                COLUMN_ID
        }, null, null, null);
        try {
            // Any existing row makes the method return at the first moveToNext without writing,
            // and the finally block still closes the cursor. Defaults are only inserted into an
            // empty table.
            while (c.moveToNext()) {
                return;
            }

        } catch (Exception e) {
            Logs.e("IM5.AppDnsStorage", "setDefaultDns():" + e.getMessage());
        } finally {
            c.close();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_ID, 0);
        // Both timestamps start at the current time, so isAppDnsPastDate treats the defaults as
        // fresh until the configured interval passes. The httpdns column stays empty, so
        // isHttpDnsPastDate reports true at once.
        contentValues.put(COLUMN_APPDNS_TIME, System.currentTimeMillis());
        contentValues.put(COLUMN_HTTPDNS_TIME, System.currentTimeMillis());
        contentValues.put(COLUMN_UPDATE_INTEVAL, dnsConfig.getUpdateInteval());
        contentValues.put(COLUMN_HTTPDNS_UPDATE_INTEVAL, dnsConfig.getHttpDnsUpdateInteval());
        contentValues.put(COLUMN_IDC, dnsConfig.getIdc());
        contentValues.put(COLUMN_IDC_BACKUP, dnsConfig.getIdcBackup());
        contentValues.put(COLUMN_CDN, dnsConfig.getCdn());
        contentValues.put(COLUMN_DNS, dnsConfig.getDns());
        contentValues.put(COLUMN_LONGLINK, dnsConfig.getLongLink());
        contentValues.put(COLUMN_SHORTLINK, dnsConfig.getShortLink());
        // replace keyed on id 0 inserts the row. httpdns is left at its default empty text.
        DatabaseManager.getCommonDbHelper().replace("appdns", null, contentValues);
    }

    /**
     * 更新dns数据
     */
    public void updateDns(String dns) {
        // Overwrites only the dns column of every existing row. Like saveAppDns, it has no effect
        // on an empty table.
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_DNS, dns);
        DatabaseManager.getCommonDbHelper().update("appdns", contentValues, null, null);
    }

    /**
     * 保存httpdns解析的数据
     *
     * @param domain 域名
     * @param ips    httpdns解析ip地址
     */
    public void saveHttpDns(String domain, String[] ips) {
        // Null or empty ip lists are ignored, so a domain's cached entry cannot be cleared through
        // this method.
        if (ips == null || ips.length < 1) {
            return;
        }

        try {
            JSONObject rDdatas;
            // Merges into the stored JSON map instead of replacing it. With stored {"a":["p"]},
            // saving domain "b" with ips q and r yields {"a":["p"],"b":["q","r"]}, and saving "a"
            // again replaces only its array.
            String oldJsonStr = readHttpDns();
            if (!TextUtils.isEmpty(oldJsonStr)) {
                rDdatas = new JSONObject(oldJsonStr);
            } else {
                rDdatas = new JSONObject();
            }
            JSONArray rData = new JSONArray();
            for (String buf : ips) {
                rData.put(buf);
            }
            rDdatas.put(domain, rData);
            Logs.i("IM5.AppDnsStorage", "saveHttpDNS() " + rDdatas.toString());
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_ID, 0);
            contentValues.put(COLUMN_HTTPDNS, rDdatas.toString());
            // httpdns_time is reset on every save for any domain. The cache age that
            // isHttpDnsPastDate checks is therefore that of the latest save, not tracked per
            // domain.
            contentValues.put(COLUMN_HTTPDNS_TIME, System.currentTimeMillis());
            DatabaseManager.getCommonDbHelper().update("appdns", contentValues, null, null);
        } catch (JSONException e) {
            Logs.e("IM5.AppDnsStorage", "saveHttpDNS():" + e.getMessage());
        }
    }

    /**
     * 读取本地的数据
     *
     * @return 返回本地httpdns的数据
     */
    private String readHttpDns() {
        // Returns null when there is no row or the read fails, and otherwise the last row's value.
        // Callers treat null and "" alike through TextUtils.isEmpty.
        String result = null;
        Cursor c = null;
        try {
            c = DatabaseManager.getCommonDbHelper().query("appdns", new String[]{
                    COLUMN_HTTPDNS
            }, null, null, null);
            while (c.moveToNext()) {
                result = c.getString(c.getColumnIndex(COLUMN_HTTPDNS));
            }
        } catch (Exception e) {
            Logs.e("IM5.AppDnsStorage", "getHttpDns():" + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * 获取本地httpdns解析过的数据
     *
     * @param domain 域名
     * @return ip 集合
     */
    public String[] getHttpDns(String domain) {
        // Returns a new empty array, never null, when nothing is cached for the domain, when its
        // value is not a JSON array, or when the stored text fails to parse.
        String jsonStr = readHttpDns();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject httpResult = new JSONObject(jsonStr);
                if (httpResult.has(domain)) {
                    JSONArray jsonArray = httpResult.optJSONArray(domain);
                    if (jsonArray != null) {
                        String[] ips = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ips[i] = jsonArray.getString(i);
                        }
                        return ips;
                    }
                }
            } catch (JSONException e) {
                Logs.e("IM5.AppDnsStorage", "getHttpDns() JSONException:" + e.getMessage());
            }
        }
        return new String[]{};
    }

    /**
     * 获取appdns解析服务器的IDC服务
     *
     * @return idc域名
     */
    public String getIdc() {
        // Returns null when there is no row or reading the cursor fails. Otherwise it returns the
        // stored text as is, from the last row read.
        String result = null;
        Cursor c = DatabaseManager.getCommonDbHelper().query("appdns", new String[]{
                COLUMN_IDC
        }, null, null, null);
        try {
            while (c.moveToNext()) {
                result = c.getString(c.getColumnIndex(COLUMN_IDC));
            }
        } catch (Exception e) {
            Logs.e("IM5.AppDnsStorage", "getIdc():" + e.getMessage());
            return null;
        } finally {
            c.close();
        }
        return result;
    }

    /**
     * Only the first row is read. The cdn column must hold a JSON object; the default empty text
     * or other non-object text fails to parse, is logged and yields null.
     */
    public JSONObject getCdn() {
        JSONObject jsonObject = null;
        Cursor c = DatabaseManager.getCommonDbHelper().query("appdns", new String[]{
                COLUMN_CDN
        }, null, null, null);
        try {
            if (c.moveToNext()) {
                String result = c.getString(c.getColumnIndex(COLUMN_CDN));
                jsonObject = new JSONObject(result);
            }
        } catch (Exception e) {
            Logs.e("IM5.AppDnsStorage", "getCdn():" + e.getMessage());
        } finally {
            c.close();
        }
        return jsonObject;
    }

    /**
     * 获取appdns解析服务器的IDC备份服务
     *
     * @return idc备份域名
     */
    public String getIdcBackup() {
        // Same pattern as getIdc, applied to the idc backup column.
        String result = null;
        Cursor c = DatabaseManager.getCommonDbHelper().query("appdns", new String[]{
                COLUMN_IDC_BACKUP
        }, null, null, null);
        try {
            while (c.moveToNext()) {
                result = c.getString(c.getColumnIndex(COLUMN_IDC_BACKUP));
            }
        } catch (Exception e) {
            Logs.e("IM5.AppDnsStorage", "getIdcBackup():" + e.getMessage());
            return null;
        } finally {
            c.close();
        }
        return result;
    }

    /**
     * Same pattern as getIdc, applied to the long link column.
     */
    public String getLongLink() {
        String result = null;
        Cursor c = DatabaseManager.getCommonDbHelper().query("appdns", new String[]{
                COLUMN_LONGLINK
        }, null, null, null);
        try {
            while (c.moveToNext()) {
                result = c.getString(c.getColumnIndex(COLUMN_LONGLINK));
            }
        } catch (Exception e) {
            Logs.e("IM5.AppDnsStorage", "getLongLink():" + e.getMessage());
            return null;
        } finally {
            c.close();
        }
        return result;
    }

    /**
     * Same pattern as getIdc, applied to the short link column.
     */
    public String getShortLink() {
        String result = null;
        Cursor c = DatabaseManager.getCommonDbHelper().query("appdns", new String[]{
                COLUMN_SHORTLINK
        }, null, null, null);
        try {
            while (c.moveToNext()) {
                result = c.getString(c.getColumnIndex(COLUMN_SHORTLINK));
            }
        } catch (Exception e) {
            Logs.e("IM5.AppDnsStorage", "getShortLink():" + e.getMessage());
            return null;
        } finally {
            c.close();
        }
        return result;
    }

    /**
     * 获取appdns解析服务器的服务
     *
     * @return appdns域名
     */
    public String getAppDns() {
        String appdns = null;
        Cursor c = DatabaseManager.getCommonDbHelper().query("appdns", new String[]{
                COLUMN_DNS
        }, null, null, null);
        try {
            String dns = null;
            while (c.moveToNext()) {
                dns = c.getString(c.getColumnIndex(COLUMN_DNS));
            }
            // The dns column is parsed as JSON and only its appdns field is returned. A missing
            // field gives "" from optString, while an absent row or unparsable text is logged and
            // gives null.
            JSONObject dnsJson = new JSONObject(dns);
            appdns = dnsJson.optString("appdns");
        } catch (Exception e) {
            Logs.e("IM5.AppDnsStorage", "getAppDns():" + e.getMessage());
        } finally {
            c.close();
        }
        return appdns;
    }

    /**
     * @return 是否已过更新时间
     */
    public boolean isAppDnsPastDate() {
        Cursor c = null;
        try {
            c = DatabaseManager.getCommonDbHelper().query("appdns", new String[]{
                    COLUMN_APPDNS_TIME,
                    COLUMN_UPDATE_INTEVAL
            }, null, null, null);
            long lastTime = 0, curTime = System.currentTimeMillis(), updateInteval = 0;
            while (c.moveToNext()) {
                lastTime = c.getLong(c.getColumnIndex(COLUMN_APPDNS_TIME));
                updateInteval = c.getLong(c.getColumnIndex(COLUMN_UPDATE_INTEVAL));
                Logs.d("IM5.AppDnsStorage", "isAppDnsPastDate() lastTime=" + lastTime + " updateInteval=" + updateInteval);
            }
            // Example: lastTime 1000, interval 600000 and current time 700000 give 699000, which
            // is above the interval, so the result is true. With no row, both stay 0 and any
            // positive clock reports true. A failed read returns false.
            if (curTime - lastTime > updateInteval) {
                return true;

            }
        } catch (Exception e) {
            Logs.e("IM5.AppDnsStorage", "isAppDnsPastDate() Exception:" + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return false;
    }

    /**
     * @return 是否已过更新时间
     */
    public boolean isHttpDnsPastDate() {
        Cursor c = DatabaseManager.getCommonDbHelper().query("appdns", new String[]{
                COLUMN_HTTPDNS,
                COLUMN_HTTPDNS_TIME,
                COLUMN_HTTPDNS_UPDATE_INTEVAL
        }, null, null, null);
        try {
            String httpdns = null;
            long lastTime = 0, curTime = System.currentTimeMillis(), updateInteval = 0;
            while (c.moveToNext()) {
                httpdns = c.getString(c.getColumnIndex(COLUMN_HTTPDNS));
                lastTime = c.getLong(c.getColumnIndex(COLUMN_HTTPDNS_TIME));
                updateInteval = c.getLong(c.getColumnIndex(COLUMN_HTTPDNS_UPDATE_INTEVAL));
            }
            // The cache counts as fresh only if it is non-empty and younger than its interval,
            // e.g. saved at 1000 with interval 5000 and checked at 4000. Otherwise the httpdns
            // column is emptied before returning true, so getHttpDns returns empty arrays
            // afterwards. An exception also yields true.
            if (curTime - lastTime < updateInteval && !TextUtils.isEmpty(httpdns)) return false;
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_HTTPDNS, "");
            DatabaseManager.getCommonDbHelper().update("appdns", contentValues, null, null);
            return true;
        } catch (Exception e) {
            Logs.e("IM5.AppDnsStorage", "isHttppDnsPastDate():" + e.getMessage());
        } finally {
            c.close();
        }
        return true;
    }

    public void clearAll() {
        // With the row deleted, the unfiltered updates above change nothing until setDefaultDns
        // inserts a row again.
        DatabaseManager.getCommonDbHelper().execSql("delete from appdns");
    }
}
