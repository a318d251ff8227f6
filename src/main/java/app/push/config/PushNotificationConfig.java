package app.push.config;

/**
 * Plain holder of the notification settings: the channel, the small icon (none while -1) and
 * the light's on and off times, both starting at 3000 ms.
 */
public class PushNotificationConfig {
    public String channelId;
    public String channelName;
    public int iconRes = -1;
    public int lightOnTime = 3000;
    public int lightOffTime = 3000;
    public String serviceUrl = null;
    public String message = null;
}
