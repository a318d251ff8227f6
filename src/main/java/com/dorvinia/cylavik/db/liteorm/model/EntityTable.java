/*
 * Describes how an entity class maps to a table: its name, its primary key, its ordinary column
 * properties and its relation properties. The class is serializable so the whole description can
 * be stored or passed on as one object.
 */
package com.dorvinia.cylavik.db.liteorm.model;

import app.text.AppUtils2;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * @desc 表基本属性的封装信息
 */
public class EntityTable implements java.io.Serializable {
    public static final long serialVersionUID = 421721084878061123L;
    // 类
    public Class entityClass;
    // 表名
    public String tableName;
    // 主键
    public Primarykey primaryKey;
    // 字段集合
    public LinkedHashMap<String, Property> propertyMap;
    // 映射字段集合
    public ArrayList<MapProperty> mappingList;

    /**
     * Prints the table name, key, property map and mapping list, using each member's own toString.
     */
    @Override
    public String toString() {
        StringBuilder builder = AppUtils2.newBuilderWith("EntityTable{claxx=");
        builder.append(entityClass);
        builder.append(", name='");
        AppUtils2.appendStringCharString(builder, tableName, '\'', ", key=");
        return builder.append(primaryKey).append(", pmap=").append(propertyMap).append(", mappingList=").append(mappingList).append('}').toString();
    }
}
