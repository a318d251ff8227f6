/*
 * Mutable configuration object for the web cache, read into instance from ConfigHolder.instance
 * when the class loads. The private constructor starts it with the shared registry, null settings,
 * zero count and size, and an empty url.
 */
package webview.cache;

import com.google.gson.JsonObject;

import request.RequestSettings;

public class CacheConfig {
    public static final CacheConfig instance = ConfigHolder.instance;

    public String deviceId;
    public String appId;
    public String routerId;
    public JsonObject appExtInfo;

    public CacheRegistry cacheRegistry;

    public RequestSettings settings;

    public int count;

    public int size;

    public String url;

    private CacheConfig() {
        this.cacheRegistry = CacheRegistry.instance;
        this.settings = null;
        this.count = 0;
        this.size = 0;
        this.url = "";
    }

    public static class ConfigHolder{
        public static CacheConfig instance = new CacheConfig();
    }
}
