/*
 * Static settings read by the pay requests: payAppId goes into the pre-order and channel request
 * bodies, and appVersion into the channel query's version field.
 */
package d.b.c.a.pay;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class PayConfig {
    public static final PayConfig instance = null;
    public static String payAppId = "";
    public static String appKey = "";
    public static Map<String, ?> commonParams = MapsKt.mapOf(TuplesKt.to("source", ""));
    public static long appVersion = 0;
    public static boolean debugMode = false;
}
