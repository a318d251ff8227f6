package com.ixdetec.baseframe.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixdetec.baseframe.db.table.TableNames;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A small bean store on SQLite. Each bean class has its own table (TableNames.tableName), made on
 * first use, with one column per field of type String, number, boolean or Date (lists and other
 * objects are not stored). The int field "id" is the row id; save sets it.
 */
public class DatabaseHelper {

    public static final String DB_NAME = "bqmm_emoji.db";

    /**
     * Runs on a database older than the version given to open.
     */
    public interface UpgradeListener {
        void onUpgrade(SQLiteDatabase db, int fromVersion, int toVersion);
    }

    private static int version = 1;
    private static UpgradeListener upgradeListener;
    private static DatabaseHelper instance;

    private final SQLiteDatabase db;
    private final Set<Class<?>> created = new HashSet<>();

    private DatabaseHelper(Context context) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (upgradeListener != null) {
                    upgradeListener.onUpgrade(db, oldVersion, newVersion);
                }
            }
        };
        db = helper.getWritableDatabase();
    }

    /**
     * Sets the schema version and upgrade step, then opens the database.
     */
    public static synchronized void open(Context context, int dbVersion, UpgradeListener listener) {
        version = dbVersion;
        upgradeListener = listener;
        getInstance(context);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    private static boolean stored(Field f) {
        int m = f.getModifiers();
        if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
            return false;
        }
        Class<?> t = f.getType();
        return t.isPrimitive() || t == String.class || t == Date.class || Number.class.isAssignableFrom(t)
                || t == Boolean.class;
    }

    /**
     * Stored fields of the class and its superclasses.
     */
    public static List<Field> fields(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (stored(f)) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static String columnType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    private synchronized String table(Class<?> cls) {
        String name = TableNames.tableName(cls);
        if (created.add(cls)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(cls)) {
                if (!f.getName().equals("id")) {
                    sql.append(", ").append(f.getName()).append(' ').append(columnType(f.getType()));
                }
            }
            db.execSQL(sql.append(')').toString());
        }
        return name;
    }

    private static ContentValues values(Object bean) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(bean.getClass())) {
                if (f.getName().equals("id")) {
                    continue;
                }
                Object v = f.get(bean);
                String key = f.getName();
                if (v == null) {
                    values.putNull(key);
                } else if (v instanceof String) {
                    values.put(key, (String) v);
                } else if (v instanceof Boolean) {
                    values.put(key, ((Boolean) v) ? 1 : 0);
                } else if (v instanceof Date) {
                    values.put(key, ((Date) v).getTime());
                } else if (v instanceof Double || v instanceof Float) {
                    values.put(key, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(key, ((Number) v).longValue());
                } else if (v instanceof Character) {
                    values.put(key, String.valueOf(v));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static <T> T read(Class<T> cls, Cursor c) throws Exception {
        T bean = cls.getDeclaredConstructor().newInstance();
        for (Field f : fields(cls)) {
            int i = c.getColumnIndex(f.getName());
            if (i < 0 || c.isNull(i)) {
                continue;
            }
            Class<?> t = f.getType();
            if (t == String.class) {
                f.set(bean, c.getString(i));
            } else if (t == int.class || t == Integer.class) {
                f.set(bean, c.getInt(i));
            } else if (t == long.class || t == Long.class) {
                f.set(bean, c.getLong(i));
            } else if (t == boolean.class || t == Boolean.class) {
                f.set(bean, c.getInt(i) != 0);
            } else if (t == Date.class) {
                f.set(bean, new Date(c.getLong(i)));
            } else if (t == double.class || t == Double.class) {
                f.set(bean, c.getDouble(i));
            } else if (t == float.class || t == Float.class) {
                f.set(bean, c.getFloat(i));
            } else if (t == short.class || t == Short.class) {
                f.set(bean, c.getShort(i));
            }
        }
        return bean;
    }

    private static int idOf(Object bean) {
        try {
            for (Field f : fields(bean.getClass())) {
                if (f.getName().equals("id")) {
                    return ((Number) f.get(bean)).intValue();
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return 0;
    }

    private static void setId(Object bean, long id) {
        try {
            for (Field f : fields(bean.getClass())) {
                if (f.getName().equals("id")) {
                    f.set(bean, (int) id);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private <T> List<T> select(Class<T> cls, String where, String orderBy, String limit) {
        List<T> list = new ArrayList<>();
        try (Cursor c = db.query(table(cls), null, where, null, null, null, orderBy, limit)) {
            while (c.moveToNext()) {
                list.add(read(cls, c));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public <T> List<T> query(Class<T> cls, String where) {
        return select(cls, where, null, null);
    }

    public <T> List<T> queryAll(Class<T> cls) {
        return select(cls, null, null, null);
    }

    public <T> List<T> queryOrdered(Class<T> cls, String orderBy) {
        return select(cls, null, orderBy, null);
    }

    /**
     * The first n rows, oldest first.
     */
    public <T> List<T> pop(Class<T> cls, int n) {
        return select(cls, null, "id", String.valueOf(n));
    }

    public void save(Object bean) {
        long id = db.insert(table(bean.getClass()), null, values(bean));
        if (id != -1) {
            setId(bean, id);
        }
    }

    public void saveAll(List<?> beans) {
        db.beginTransaction();
        try {
            for (Object bean : beans) {
                save(bean);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void update(Object bean) {
        db.update(table(bean.getClass()), values(bean), "id=?", new String[]{String.valueOf(idOf(bean))});
    }

    public void delete(Object bean) {
        db.delete(table(bean.getClass()), "id=?", new String[]{String.valueOf(idOf(bean))});
    }

    public void deleteWhere(Class<?> cls, String where) {
        db.delete(table(cls), where, null);
    }

    /**
     * Deletes the first n rows, oldest first.
     */
    public void removeFirst(Class<?> cls, int n) {
        String name = table(cls);
        db.delete(name, "id IN (SELECT id FROM " + name + " ORDER BY id LIMIT ?)", new String[]{String.valueOf(n)});
    }

    public long count(Class<?> cls) {
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table(cls), null)) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }
}
