// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.analytics.event;

import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.util.HashMap;
import java.util.Map;

/** Event parameters given by name. */
public class EventParams extends BQMMEventParam {
    public final Map<String, Object> values = new HashMap<>();

    public void put(String name, Object value) {
        values.put(name, value);
    }
}
