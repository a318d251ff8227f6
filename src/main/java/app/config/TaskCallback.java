package app.config;

/**
 * Holds the upload client's settings for the whole process.
 */
public class TaskCallback {
    public static SdkConfig config = new SdkConfig();

    public static SdkConfig getConfig() {
        return config;
    }
}
