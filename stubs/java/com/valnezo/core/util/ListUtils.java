// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.core.util;

import java.util.List;

public class ListUtils {
    /** Inserts at index clamped to 0..size and returns the index used. */
    public static <T> int insert(int index, List<T> list, T item) {
        int at = Math.max(0, Math.min(index, list.size()));
        list.add(at, item);
        return at;
    }
}
