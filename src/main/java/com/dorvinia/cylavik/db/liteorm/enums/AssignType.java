package com.dorvinia.cylavik.db.liteorm.enums;

/**
 * @desc 分配方式枚举
 */
public enum AssignType {
	BY_MYSELF,// 自己分配
	/**
	 * Only this value makes Primarykey.isAutoIncrement return true.
	 */
	AUTO_INCREMENT// 自增主键
}
