/*
 * Opens the SQLite file lingo.db at schema version 1 and, when that file is first created, builds
 * eight tables: messages, contacts, relations, favorites, fans, account, request_friend and
 * find_friend.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LingoDatabaseHelper extends SQLiteOpenHelper {
    //数据库文件名
    private static final String dbPath = "lingo.db";
    //数据库版本号
    private static final int VERSION = 1;

    /**
     * The null factory selects the default cursor factory, and the file is only opened on the
     * first getReadableDatabase or getWritableDatabase call.
     */
    public LingoDatabaseHelper(Context context){
        super(context, dbPath, null, VERSION);
    }

    /**
     * SQLiteOpenHelper calls this only when lingo.db does not exist yet, so edits to these
     * statements never reach a file already on the device. relations, favorites, fans and
     * request_friend use (_id, contact_id) as a composite primary key, so a second row for the
     * same pair is rejected. messages and find_friend declare no key, so duplicate rows are
     * accepted.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        //创建消息表
        db.execSQL("create table  messages(_id integer not null," +
                "other_id integer not null, post_time timestamp not null, " +
                "send_state integer not null, read_state integer not null, " +
                "message_data text not null);");

        //创建联系人表
        db.execSQL("create table  contacts(_id integer primary key , " +
                "contact_name text not null, contact_type integer not null, " +
                "contact_data text not null);");

        //创建关系表
        db.execSQL("create table  relations(_id integer not null, " +
                "contact_id integer not null, relationship integer not null , primary key (_id,contact_id)" +
                ");");

        //创建收藏表
        db.execSQL("create table  favorites(_id integer not null, " +
                "contact_id integer not null, like integer not null, time integer not null , primary key (_id,contact_id)" +
                ");");

        //创建粉丝表
        db.execSQL("create table  fans(_id integer not null, " +
                "contact_id integer not null, like integer not null, time integer not null , primary key (_id,contact_id)" +
                ");");

        //创建用户信息表
        db.execSQL("create table  account(_id integer primary key , " +
                "contact_data text not null);");

        //创建好友请求表
        db.execSQL("create table  request_friend(_id integer not null, " +
                "contact_id integer not null, msg text not null , primary key (_id,contact_id)" +
                ");");

        //创建查找好友表
        db.execSQL("create table  find_friend(_id integer not null, " +
                "data text not null);");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
