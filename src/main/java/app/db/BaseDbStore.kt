package app.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.dorvinia.cylavik.db.liteorm.annotation.PrimaryKey
import com.dorvinia.cylavik.db.liteorm.annotation.Table
import com.google.gson.Gson
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/**
 * SQLite store for entity classes marked with @Table: one column per instance field, one row per
 * @PrimaryKey value. Numbers and strings are stored as they are; any other field (a list, for
 * example) is stored as JSON text. A class's table is created the first time the class is used.
 */
class BaseDbStore private constructor(context: Context, name: String) :
    SQLiteOpenHelper(context, name, null, 1) {

    private val gson = Gson()

    private val createdTables = HashSet<String>()

    override fun onCreate(db: SQLiteDatabase) {
        // Tables are created per entity class on first use.
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    /**
     * Inserts the entity, or replaces the row that has the same primary key.
     */
    @Synchronized
    fun save(entity: Any) {
        val table = ensureTable(entity.javaClass)
        val values = ContentValues()
        for (field in columns(entity.javaClass)) {
            val value = field.get(entity)
            when (value) {
                null -> values.putNull(field.name)
                is Int -> values.put(field.name, value)
                is Long -> values.put(field.name, value)
                is Short -> values.put(field.name, value)
                is Byte -> values.put(field.name, value)
                is Boolean -> values.put(field.name, if (value) 1 else 0)
                is Float -> values.put(field.name, value)
                is Double -> values.put(field.name, value)
                is String -> values.put(field.name, value)
                else -> values.put(field.name, gson.toJson(value))
            }
        }
        writableDatabase.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * The row whose primary key equals id, or null when there is none.
     */
    @Synchronized
    fun <T> queryById(id: String, clazz: Class<T>): T? {
        val table = ensureTable(clazz)
        val key = primaryKey(clazz)
        readableDatabase.query(table, null, "${key.name} = ?", arrayOf(id), null, null, null, "1")
            .use { cursor ->
                if (!cursor.moveToFirst()) {
                    return null
                }
                val entity = clazz.getDeclaredConstructor().newInstance()
                for (field in columns(clazz)) {
                    val index = cursor.getColumnIndex(field.name)
                    // A missing column or a NULL keeps the value the constructor gave.
                    if (index < 0 || cursor.isNull(index)) {
                        continue
                    }
                    field.set(entity, read(cursor, index, field))
                }
                return entity
            }
    }

    private fun read(cursor: Cursor, index: Int, field: Field): Any? {
        return when (field.type) {
            Int::class.javaPrimitiveType, Int::class.javaObjectType -> cursor.getInt(index)
            Long::class.javaPrimitiveType, Long::class.javaObjectType -> cursor.getLong(index)
            Short::class.javaPrimitiveType, Short::class.javaObjectType -> cursor.getShort(index)
            Byte::class.javaPrimitiveType, Byte::class.javaObjectType -> cursor.getInt(index).toByte()
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> cursor.getInt(index) != 0
            Float::class.javaPrimitiveType, Float::class.javaObjectType -> cursor.getFloat(index)
            Double::class.javaPrimitiveType, Double::class.javaObjectType -> cursor.getDouble(index)
            String::class.java -> cursor.getString(index)
            else -> gson.fromJson<Any>(cursor.getString(index), field.genericType)
        }
    }

    private fun ensureTable(clazz: Class<*>): String {
        val table = clazz.getAnnotation(Table::class.java)?.value
            ?: throw IllegalArgumentException("${clazz.name} has no @Table")
        if (createdTables.add(table)) {
            val key = primaryKey(clazz)
            val columns = columns(clazz).joinToString(", ") {
                val type = when (it.type) {
                    Int::class.javaPrimitiveType, Int::class.javaObjectType,
                    Long::class.javaPrimitiveType, Long::class.javaObjectType,
                    Short::class.javaPrimitiveType, Short::class.javaObjectType,
                    Byte::class.javaPrimitiveType, Byte::class.javaObjectType,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> "INTEGER"
                    Float::class.javaPrimitiveType, Float::class.javaObjectType,
                    Double::class.javaPrimitiveType, Double::class.javaObjectType -> "REAL"
                    else -> "TEXT"
                }
                if (it == key) "${it.name} $type PRIMARY KEY" else "${it.name} $type"
            }
            writableDatabase.execSQL("CREATE TABLE IF NOT EXISTS $table ($columns)")
        }
        return table
    }

    private fun primaryKey(clazz: Class<*>): Field {
        return columns(clazz).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }
            ?: throw IllegalArgumentException("${clazz.name} has no @PrimaryKey")
    }

    /**
     * The instance fields of the class, made accessible; static, transient and compiler-made
     * fields are left out.
     */
    private fun columns(clazz: Class<*>): List<Field> {
        return clazz.declaredFields.filter {
            !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic
        }.onEach { it.isAccessible = true }
    }

    companion object {
        @JvmStatic
        fun create(context: Context, name: String): BaseDbStore {
            return BaseDbStore(context, name)
        }
    }
}
