/*
 * Marks a column property as a relation to another entity, pairing the copied column and field
 * with the kind of relation.
 */
package com.dorvinia.cylavik.db.liteorm.model;

import com.dorvinia.cylavik.db.liteorm.enums.Relation;

/**
 * @desc 映射字段的封装信息
 */
public class MapProperty extends Property {
    public static final long serialVersionUID = 1641409866866426637L;

    // 映射关系，
    public Relation relation;

    public MapProperty(Property property, Relation m) {
        super(property.column, property.field);
        this.relation = m;
    }
}
