package com.ixdetec.baseframe.db.table;

/**
 * The table a bean class is stored in: its full class name with dots turned into underscores.
 */
public class TableNames {

    public static String tableName(Class<?> cls) {
        return cls.getName().replace('.', '_');
    }
}
