package app.event.log;

/**
 * Told the result code of a log file command (init, open, write, flush) that did not simply
 * succeed.
 */
public interface StatusCallback {
    void onStatus(String cmd, int code);
}
