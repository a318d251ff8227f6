package com.dorvinia.cylavik.db.liteorm.utils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Date;

/**
 * Field types of the ORM's table properties. A Property keeps the code of its field's Java type
 * in classType, where 0 means not yet worked out.
 */
public class DataUtil {
    public static final int FIELD_TYPE_STRING = 1;
    public static final int FIELD_TYPE_BOOLEAN = 2;
    public static final int FIELD_TYPE_DOUBLE = 3;
    public static final int FIELD_TYPE_FLOAT = 4;
    public static final int FIELD_TYPE_LONG = 5;
    public static final int FIELD_TYPE_INT = 6;
    public static final int FIELD_TYPE_SHORT = 7;
    public static final int FIELD_TYPE_BYTE = 8;
    public static final int FIELD_TYPE_BYTE_ARRAY = 9;
    public static final int FIELD_TYPE_CHAR = 10;
    public static final int FIELD_TYPE_DATE = 11;
    public static final int FIELD_TYPE_SERIALIZABLE = 12;
    public static final int FIELD_TYPE_UNKNOWN = 13;

    /**
     * The type code of the field's Java type.
     */
    public static int getFieldClassType(Field field) {
        Class<?> type = field.getType();
        if (CharSequence.class.isAssignableFrom(type)) {
            return FIELD_TYPE_STRING;
        } else if (type == boolean.class || type == Boolean.class) {
            return FIELD_TYPE_BOOLEAN;
        } else if (type == double.class || type == Double.class) {
            return FIELD_TYPE_DOUBLE;
        } else if (type == float.class || type == Float.class) {
            return FIELD_TYPE_FLOAT;
        } else if (type == long.class || type == Long.class) {
            return FIELD_TYPE_LONG;
        } else if (type == int.class || type == Integer.class) {
            return FIELD_TYPE_INT;
        } else if (type == short.class || type == Short.class) {
            return FIELD_TYPE_SHORT;
        } else if (type == byte.class || type == Byte.class) {
            return FIELD_TYPE_BYTE;
        } else if (type == byte[].class || type == Byte[].class) {
            return FIELD_TYPE_BYTE_ARRAY;
        } else if (type == char.class || type == Character.class) {
            return FIELD_TYPE_CHAR;
        } else if (Date.class.isAssignableFrom(type)) {
            return FIELD_TYPE_DATE;
        } else if (Serializable.class.isAssignableFrom(type)) {
            return FIELD_TYPE_SERIALIZABLE;
        }
        return FIELD_TYPE_UNKNOWN;
    }
}
