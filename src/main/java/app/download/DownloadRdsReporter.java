package app.download;

import com.dorvinia.cylavik.rds.RdsAgentFactory;
import com.dorvinia.cylavik.voicedownload.model.Download;

import java.util.UUID;

/**
 * Reports the steps of a voice download to RDS. beginReport starts a new transaction; every step
 * reported until the next beginReport carries its id.
 */
public final class DownloadRdsReporter {

	public static final String EVENT_ID = "EVENT_SUPPORT_VOICE_DOWNLOAD";

	public static volatile String transactionId;

	private DownloadRdsReporter() {
	}

	public static void beginReport() {
		transactionId = UUID.randomUUID().toString();
	}

	public static void report(Download download, String state, String finalUrl, String reason) {
		RdsAgentFactory.getRdsAgent().postEvent(EVENT_ID, new DownloadRdsCallback(state, download, finalUrl, reason));
	}
}
