package app.push.report2;

/**
 * push初始化上报:  init上报
 */
public class PushInitState {
    /**
     * 单例
     */
    public static PushInitState instance = new PushInitState();

    /**
     * 是否首次调用push初始化
     */
    public boolean isFirst;
    /**
     * 重试次数
     */
    public int retryCount = -1;
    /**
     * 开始初始化时间
     */
    public long startTime = 0;
    /**
     * push初始化的AppId
     */
    public String pushAppId;
}
