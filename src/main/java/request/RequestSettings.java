package request;

/**
 * Request settings of the web resource cache configuration (CacheConfig.settings). Its callers
 * read no member of it yet.
 */
public class RequestSettings {
}
