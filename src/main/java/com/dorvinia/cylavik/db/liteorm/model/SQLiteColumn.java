/*
 * Serializable column record whose toString returns the same fixed text whatever the instance
 * holds.
 */
package com.dorvinia.cylavik.db.liteorm.model;

/**
 * @desc 表列信息
 */
public class SQLiteColumn implements java.io.Serializable {
    public static final long serialVersionUID = 8822000632819424751L;
    
    public String toString() {
        return "Column [cid=0, name=null, type=null, notnull=0, dflt_value=null, pk=0]";
    }
}
