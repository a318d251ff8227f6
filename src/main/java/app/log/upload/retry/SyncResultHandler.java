package app.log.upload.retry;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import app.log.Logger;
import app.upload.UploadDispatcher;

/**
 * Reads the log server's answer to a LogSyncTask: {"cmds": [{"startTime", "endTime", "wifiOnly",
 * "timestamp"}]}, log retrieval commands that each ask for the logs of a time range. Each range
 * is uploaded through a DelayedScheduler, and the newest command time is saved as the sync stamp
 * that the next query starts from.
 */
public class SyncResultHandler {

    public final LogSyncTask task;

    public SyncResultHandler(LogSyncTask task) {
        this.task = task;
    }

    public void onResult(byte[] body) {
        try {
            JSONArray cmds = new JSONObject(new String(body, StandardCharsets.UTF_8)).optJSONArray("cmds");
            if (cmds == null) {
                return;
            }
            long newest = task.lastSyncTime;
            for (int i = 0; i < cmds.length(); i++) {
                JSONObject cmd = cmds.getJSONObject(i);
                DelayedScheduler scheduler = new DelayedScheduler();
                scheduler.initialDelay = cmd.optLong("startTime");
                scheduler.period = cmd.optLong("endTime", System.currentTimeMillis());
                scheduler.enabled = cmd.optBoolean("wifiOnly", false);
                UploadDispatcher.getInstance().dispatch(scheduler);
                newest = Math.max(newest, cmd.optLong("timestamp"));
            }
            if (newest != task.lastSyncTime) {
                Logger.setLastCrashTimestamp(newest);
            }
        } catch (Exception e) {
            Logger.tag("LoganTask").error(e);
        }
    }
}
