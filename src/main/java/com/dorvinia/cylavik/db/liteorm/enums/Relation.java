package com.dorvinia.cylavik.db.liteorm.enums;

/**
 * @desc 映射关系枚举
 */
public enum Relation {
	/**
	 * MapProperty serializes these by name; renaming a constant breaks reading older serialized
	 * data.
	 */
	ManyToMany,// 多对多
	OneToMany, // 一对多
	ManyToOne,// 多对一
	OneToOne// 单映射
}
