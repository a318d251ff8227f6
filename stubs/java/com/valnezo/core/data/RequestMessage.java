// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.core.data;

import java.util.HashMap;
import java.util.Map;

/** Extra fields of a store request. */
public class RequestMessage {
    public String content;
    public final Map<String, String> values = new HashMap<>();

    public void put(String name, String value) {
        values.put(name, value);
    }
}
