/*
 * Holds a table's name, whether it has been checked, and a map from column name to integer.
 */
package com.dorvinia.cylavik.db.liteorm.model;

import app.annotation.FieldName;

import java.util.HashMap;

public class SQLiteTable implements java.io.Serializable {
	public static final long serialVersionUID = 6706520684759700566L;

	@FieldName("name")
	public String name;
	public boolean isTableChecked;
	public HashMap<String, Integer> columns;

	@Override
	public String toString() {
		// Only name, isTableChecked and columns are live here; type, tbl_name, sql and rootpage
		// print as fixed values.
		return "SQLiteTable{" + "type='" + null + '\'' + ", name='" + name + '\'' + ", tbl_name='" + null + '\'' + ", rootpage=" + 0 + ", sql='" + null + '\'' + ", isTableChecked=" + isTableChecked + ", columns=" + columns + '}';
	}
}
