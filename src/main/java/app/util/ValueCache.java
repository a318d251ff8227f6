/*
 * One process-wide String-to-String map; it adds no locking of its own.
 */
package app.util;

import java.util.HashMap;

public class ValueCache {
    public static final HashMap<String, String> cache = new HashMap<>();
}
