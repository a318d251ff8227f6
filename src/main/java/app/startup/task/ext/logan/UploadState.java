/*
 * Static slot for the current upload's transaction id, 0 until UploadStartListener sets it.
 */
package app.startup.task.ext.logan;

public class UploadState {
    public static long transactionId = 0L;
}
