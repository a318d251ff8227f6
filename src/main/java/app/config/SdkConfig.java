package app.config;

/**
 * Settings of the upload client: connection timeout in milliseconds.
 */
public class SdkConfig {
    public int connectionTimeout = 10 * 1000;
}
