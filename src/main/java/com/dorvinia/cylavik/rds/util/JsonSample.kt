/*
 * Holds four sample values, which main in GsonUtil serializes to JSON.
 */
package com.dorvinia.cylavik.rds.util

class JsonSample(val i: Int, val s: String, val b: Boolean = true, val d: Double = 2.0);
