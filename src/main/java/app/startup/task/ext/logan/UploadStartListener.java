/*
 * On each upload start, assigns a fresh transaction id to the shared UploadState and posts an RDS
 * start event whose JSON holds that id with the upload type, URL and path. Later events can read
 * the same id from UploadState.
 */
package app.startup.task.ext.logan;

import app.log.Logger;
import app.log.upload.progress.ProgressListener;
import app.util.AppContext;
import com.dorvinia.cylavik.rds.RDSAgent;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class UploadStartListener implements ProgressListener {

    public void onUploadStart(int uploadType, String uploadUrl, String statusMessage) {
        Logger.getSink("LoganTask").debug("GrobalUploadListener onLogUploadStart >> path: %s", new Object[]{statusMessage});
        // Written to a static field so that code handling the same upload can read the id without
        // passing it along.
        UploadState.transactionId = generateTransactionId();

        JSONObject obj = new JSONObject();

        try {
            obj.put("transactionId", UploadState.transactionId);
            obj.put("uploadType", uploadType);
            obj.put("uploadUrl", uploadUrl);
            obj.put("filePath", statusMessage);
        } catch (JSONException ex) {
            Logger.error(ex);
        } finally {
            // Posting in finally sends the event even if a put failed, carrying only the fields
            // added before the failure.
            RDSAgent.postEvent(AppContext.context, "EVENT_SUPPORT_LOGZ_UPLOAD_START", obj.toString());
        }
    }

    /**
     * A random positive id that ties together the events of one upload.
     */
    private static long generateTransactionId() {
        // The mask clears the sign bit, so bits of -1 become Long.MAX_VALUE and the id is never
        // negative.
        return UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE;
    }

    /**
     * The task argument is not stored.
     */
    public UploadStartListener(LoganTask task) {
        super();
    }
}
