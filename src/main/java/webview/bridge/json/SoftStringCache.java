/*
 * Static slot for a softly held string the collector may clear.
 */
package webview.bridge.json;

import java.lang.ref.SoftReference;

public final class SoftStringCache {

    public static SoftReference<String> cachedValue;
}
