package com.zentezo.im5.sdk.utils;

import com.zentezo.im5.proto.Common;

import org.json.JSONArray;

import java.util.List;

/**
 * JSON forms of protocol values that the SDK stores.
 */
public final class Utils {

    private Utils() {
    }

    /** Seq ranges as [[start,end],...]. */
    public static String toJson(List<Common.Range> ranges) {
        JSONArray array = new JSONArray();
        if (ranges != null) {
            for (Common.Range range : ranges) {
                JSONArray pair = new JSONArray();
                pair.put(range.getStart());
                pair.put(range.getEnd());
                array.put(pair);
            }
        }
        return array.toString();
    }
}
