package app.appconfig;

/**
 * app参数配置 回调接口
 *
 */
public interface AppConfigCallback {
}
