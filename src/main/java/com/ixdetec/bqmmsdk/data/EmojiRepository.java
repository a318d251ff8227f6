/*
 * Wraps the shared DatabaseHelper for the SDK's emoji data: packages, emojis, image records,
 * cached web GIF info and queued events. Static methods open the database at schema version 5 and
 * hold the migrations that DatabaseUpgrader calls. Instance methods build WHERE clauses with
 * SqlUtil.escape and run them, saving over an existing row found by GUID or hash by copying its
 * id. The singleton needs SdkManager to hold a context before its first use.
 */
package com.ixdetec.bqmmsdk.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixdetec.baseframe.db.DatabaseHelper;
import com.ixdetec.baseframe.db.table.TableNames;
import com.ixdetec.baseframe.utils.SqlUtil;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.bean.ImageRecord;
import com.ixdetec.bqmmsdk.bean.WebGifInfo;
import com.ixdetec.bqmmsdk.data.db.MigrationUtil;
import com.ixdetec.sop.api.models.open.forms.BQMMEvent;
import app.text.AppUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责操作表情数据的数据库，封装基于{@link DatabaseHelper}类的具体数据操作
 */
public class EmojiRepository {

    public static EmojiRepository instance;

    public DatabaseHelper database;

    public EmojiRepository() {
        // Reads SdkManager's context, so SdkManager.initSdk must have run first; otherwise the
        // context passed here is null.
        database = DatabaseHelper.getInstance(SdkManager.getInstance().getContext());
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized EmojiRepository getInstance() {
        return instance == null ? (instance = new EmojiRepository()) : instance;
    }


    public static void openDatabase(Context context) {
        // The version passed here is the target schema; DatabaseUpgrader holds steps up to 5, so
        // raising it needs a matching migration step.
        DatabaseHelper.open(context, 5, new DatabaseUpgrader());
    }

    public static void upgradeToV2(SQLiteDatabase db) {
        migrateEmojiFlags(db);
    }

    public static void upgradeToV3(SQLiteDatabase db) {
        migratePreload(db);
    }

    public static void upgradeToV4(SQLiteDatabase db) {
        migrateAuthorInfo(db);
    }

    public static void upgradeToV5(SQLiteDatabase db) {
        migrateEventOpenId(db);
    }

    /**
     * 添加表情标记
     */
    public static void migrateEmojiFlags(SQLiteDatabase db) {
        // Adds the package flag columns, then fills is_emoji from isDefaultPackage: default
        // packages get 0 and the others get 1. Rows with any other isDefaultPackage value are not
        // updated.
        String[] emoPackColumns = new String[]{
                "tab_type",
                "promotion",
                "is_emoji",
                "recommend_pic"
        };
        MigrationUtil.addColumns(db, EmojiPackage.class, emoPackColumns);

        MigrationUtil.addColumn(db, Emoji.class, "isEmoji");

        String emoCaseDefePackageSql =
                "UPDATE " + TableNames.tableName(EmojiPackage.class)
                        + " SET is_emoji= 0 WHERE isDefaultPackage = '1'";
        String emoCaseNotDefautPackageSql = AppUtils2.newBuilderWith("UPDATE ").append(TableNames.tableName(EmojiPackage.class))
                .append(" SET is_emoji= 1 WHERE isDefaultPackage = '0'").toString();
        db.execSQL(emoCaseDefePackageSql);
        db.execSQL(emoCaseNotDefautPackageSql);

        // The same rule applies to single emojis through isDefaultEmoji; it relies on the isEmoji
        // column added above.
        String emoCaseDefeEmojiPackageSql = "UPDATE " + TableNames.tableName(Emoji.class)
                + " SET isEmoji= 0 WHERE isDefaultEmoji = '1'";
        String emoCaseNotDefaultEmojiPackageSql = AppUtils2.newBuilderWith("UPDATE ").append(TableNames.tableName(Emoji.class))
                .append(" SET isEmoji= 1 WHERE isDefaultEmoji = '0'").toString();
        db.execSQL(emoCaseDefeEmojiPackageSql);
        db.execSQL(emoCaseNotDefaultEmojiPackageSql);
    }

    public static void migratePreload(SQLiteDatabase db) {
        MigrationUtil.addColumn(db, EmojiPackage.class, "preload");
    }

    public static void migrateAuthorInfo(SQLiteDatabase db) {
        String[] columns = new String[]{
                "authorGUID",
                "authorName",
                "authorIcon",
                "authorDescription"
        };
        MigrationUtil.addColumns(db, EmojiPackage.class, columns);
    }

    public static void migrateEventOpenId(SQLiteDatabase db) {
        MigrationUtil.addColumn(db, BQMMEvent.class, "open_id");
    }

    /**
     * 查询Url对应的所有记录
     */
    public List<ImageRecord> findImageRecordsByHash(int urlHash) {
        // urlHash is an int, so it is concatenated without quotes or escaping.
        return database.query(ImageRecord.class, "urlHash=" + urlHash);
    }

    /**
     * 根据code查询
     */
    @NonNull
    public List<Emoji> findEmojisByCode(@Nullable String code) {
        // A null or empty code returns a new empty list without querying, keeping the NonNull
        // result.
        if (TextUtils.isEmpty(code)) {
            return new ArrayList<>();
        }
        String where = AppUtils2.newBuilderWith("emoCode='").append(SqlUtil.escape(code)).append("'").toString();
        return database.query(Emoji.class, where);
    }

    /**
     * 保存表情
     */
    public void saveEmoji(@NonNull Emoji emoji) {
        // Inserts when no row has this GUID. Otherwise each matching row is overwritten in turn by
        // reusing its id on the same object, so duplicate rows all end up holding this emoji's
        // data.
        List<Emoji> exists = database.query(Emoji.class, AppUtils2.newBuilderWith("guid='").append(SqlUtil.escape(emoji.getGuid())).append("'").toString());
        if (exists == null || exists.size() <= 0) {
            database.save(emoji);
        } else {
            for (int i = 0; i < exists.size(); i++) {
                emoji.setId(exists.get(i).getId());
                database.update(emoji);
            }
        }
    }

    public void savePackage(@NonNull EmojiPackage pkg) {
        List<EmojiPackage> exists = database.query(EmojiPackage.class, AppUtils2.newBuilderWith("guid='").append(SqlUtil.escape(pkg.getGuid())).append("'").toString());
        if (exists == null || exists.size() <= 0) {
            database.save(pkg);
        } else {
            // Unlike saveEmoji, only the first matching row is updated; any further duplicates
            // stay as they were.
            pkg.setId(exists.get(0).getId());
            database.update(pkg);
        }

    }

    public void saveImageRecord(@NonNull ImageRecord record) {
        // Replaces rather than updates: every row with the same urlHash is deleted by putting its
        // id on the new record, then the record is saved as a new row.
        List<ImageRecord> exists = database.query(ImageRecord.class, AppUtils2.newBuilderWith("urlHash=").append(record.getUrlHash()).toString());
        if (exists != null && exists.size() > 0) {
            for (ImageRecord i : exists) {
                record.setId(i.getId());
                database.delete(record);
            }
        }
        database.save(record);
    }

    public void saveGifInfo(@NonNull WebGifInfo info) {
        // Refreshing lastVisitTime on every save sets the value that getOldGifInfos orders by when
        // choosing which records to evict.
        info.setLastVisitTime(System.currentTimeMillis());
        // A record is identified by the pair of GIF GUID and package GUID.
        List<WebGifInfo> exists = database.query(WebGifInfo.class, AppUtils2.newBuilderWith("gifGuid='").append(SqlUtil.escape(info.getGifGuid())).append("' AND packageGuid='").append(SqlUtil.escape(info.getPackageGuid())).append("'").toString());
        if (exists == null || exists.size() <= 0) {
            database.save(info);
        } else {
            for (int i = 0; i < exists.size(); i++) {
                info.setId(exists.get(i).getId());
                database.update(info);
            }
        }
    }

    public void saveEvent(@NonNull BQMMEvent event) {
        database.save(event);
    }

    public void saveEvents(@NonNull List<BQMMEvent> events) {
        database.saveAll(events);
    }

    /**
     * 取出全部已缓存的Gif信息
     */
    public List<WebGifInfo> getAllGifInfos() {
        // Besides reading, this deletes every returned row, so the list is the last copy of the
        // data; CacheRefreshTask relies on that for a full cleanup.
        List<WebGifInfo> infos = database.queryAll(WebGifInfo.class);
        for (int i = 0; i < infos.size(); i++) {
            database.delete(infos.get(i));
        }
        return infos;
    }

    public List<BQMMEvent> popEvents(int lot) {
        // Reads up to lot events, then removes the first lot; the two calls are expected to
        // address the same leading rows so that no event is dropped or returned twice.
        List<BQMMEvent> events = database.pop(BQMMEvent.class, lot);
        database.removeFirst(BQMMEvent.class, lot);
        return events;
    }

    /**
     * 查询指定图片链接对应的表情
     */
    public List<Emoji> findEmojisByImageUrl(@NonNull String encodedUrl) {
        String url = AppUtils2.newBuilderWith("'").append(SqlUtil.escape(encodedUrl)).append("'").toString();
        // Matches the URL against either the main image or the thumbnail column, reusing the
        // quoted, escaped literal on both sides of the or.
        String where = AppUtils2.concatStrings4("mainImage=", url, " or thumbail=", url);
        return database.query(Emoji.class, where);
    }

    public List<WebGifInfo> getOldGifInfos() {
        // Keeps the last 100 rows of this lastVisitTime ordering and deletes and returns the rest.
        // With 130 rows, indices 0 to 29 are removed; with 100 or fewer, nothing is.
        List<WebGifInfo> infos = database.queryOrdered(WebGifInfo.class, "lastVisitTime");
        List<WebGifInfo> oldInfos = new ArrayList<>();

        int count = infos.size();
        if (count > 100) {
            for (int i = 0; i < count - 100; i++) {
                database.delete(infos.get(i));
                oldInfos.add(infos.get(i));
            }
        }
        return oldInfos;
    }

    /**
     * 查询指定表情分组中的全部表情
     */
    @NonNull
    public List<Emoji> findEmojisByPackage(@NonNull String guid) {
        // Emojis link to their package through packageId, which holds the package GUID.
        String where = AppUtils2.newBuilderWith("packageId='").append(SqlUtil.escape(guid)).append("'").toString();
        return database.query(Emoji.class, where);
    }

    public List<Emoji> getAllEmojis() {
        return database.queryAll(Emoji.class);
    }

    public void deleteEmojisByPackage(@NonNull String guid) {
        String where = AppUtils2.newBuilderWith("packageId='").append(SqlUtil.escape(guid)).append("'").toString();
        // Removes only a package's emojis; deletePackage removes the package row itself, so both
        // are needed to drop a package fully.
        database.deleteWhere(Emoji.class, where);
    }

    /**
     * 返回全部表情分组
     */
    @NonNull
    public List<EmojiPackage> getAllPackages() {
        return database.queryAll(EmojiPackage.class);
    }

    /**
     * 查询对应GUID的表情分组
     */
    public List<EmojiPackage> findPackagesByGuid(@NonNull String guid) {
        String where = AppUtils2.newBuilderWith("guid='").append(SqlUtil.escape(guid)).append("'").toString();
        return database.query(EmojiPackage.class, where);
    }

    public long countEvents() {
        return database.count(BQMMEvent.class);
    }

    /**
     * 删除表情组
     */
    public void deletePackage(@NonNull String guid) {
        String where = AppUtils2.newBuilderWith("guid='").append(SqlUtil.escape(guid)).append("'").toString();
        database.deleteWhere(EmojiPackage.class, where);
    }
}
