/*
 * Links one database column name to the reflected member field it stores. It also keeps an integer
 * Java type code, which DataUtil derives from the field when none is supplied.
 */
package com.dorvinia.cylavik.db.liteorm.model;

import com.dorvinia.cylavik.db.liteorm.utils.DataUtil;

import app.text.AppUtils2;

import java.lang.reflect.Field;

/**
 * @desc 表字段对应属性信息的封装，一个成员变量对应一个表字段
 */
public class Property implements java.io.Serializable {
    public static final long serialVersionUID = 1542861322620643038L;
    public String column; // 数据库表列名
    public Field field; // 变量映射的字段
    public int classType = 0; // 变量映射的java类型，值为0时未初始化

    // 构造函数
    public Property(String column, Field field) {
        this.column = column;
        this.field = field;
        if (classType <= 0)
            classType = DataUtil.getFieldClassType(field);
    }

    /**
     * @param column 数据库表列名
     * @param type 变量的类型
     */
    public Property(String column, Field field, int type) {
        this.column = column;
        this.field = field;
        // A type of zero or below means unknown, so DataUtil resolves it from the field; for
        // example, type 0 triggers the lookup, while a positive type is kept as given.
        if (type <= 0)
            this.classType = DataUtil.getFieldClassType(field);
        else
            this.classType = type;
    }

    public String toString() {
        StringBuilder builder = AppUtils2.newBuilderWith("Property{column='");
        AppUtils2.appendStringCharString(builder, column, '\'', ", field=");
        return AppUtils2.appendIntChar(builder.append(field).append(", classType="), classType, '}');
    }

}
