/*
 * Wraps a column property as the primary key and records whether its value is assigned by the
 * caller or auto-incremented.
 */
package com.dorvinia.cylavik.db.liteorm.model;

import com.dorvinia.cylavik.db.liteorm.enums.AssignType;

/**
 * 
 * @desc 主键属性的封装信息
 */
public class Primarykey extends Property {
    public static final long serialVersionUID = 2304252505493855513L;
    
    // 分配方式
    public AssignType assignType;
    
    public Primarykey(Property property, AssignType t) {
        // Passes the source's classType through, so the already resolved type is reused instead of
        // being looked up again.
        super(property.column, property.field, property.classType);
        this.assignType = t;
    }

    /**
     * @return 是否自增
     */
    public boolean isAutoIncrement() {
        return assignType == AssignType.AUTO_INCREMENT;
    }

}
