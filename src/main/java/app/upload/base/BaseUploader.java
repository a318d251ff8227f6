package app.upload.base;

import java.io.File;

/**
 * Sends one log file. taskType 1 is the app's own log, 2 a third-party log under the tag;
 * retries counts the earlier tries.
 */
public abstract class BaseUploader {

    public abstract void upload(int taskType, String tag, File file, int retries);
}
