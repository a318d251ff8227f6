/*
 * Supplies report parameters on demand through the RdsParamCallback interface. The constructor
 * only stores the state, download, final URL and reason, and every value is read into a fresh
 * RdsParam when get() runs. Only the state and transaction id are always present, the download
 * fields only when a download was given, and the URL and reason only when non-empty.
 */
package app.download;

import android.text.TextUtils;

import com.dorvinia.cylavik.rds.RdsAgent;
import com.dorvinia.cylavik.rds.RdsParam;
import com.dorvinia.cylavik.voicedownload.model.Download;

public final class DownloadRdsCallback implements RdsAgent.RdsParamCallback {
		public final String state;
		public final Download download;
		public final String finalUrl;
		public final String reason;

		public DownloadRdsCallback(String state, Download download, String finalUrl, String reason) {
			this.state = state;
			this.download = download;
			this.finalUrl = finalUrl;
			this.reason = reason;
		}

		@Override
		public RdsParam get() throws Exception {
			RdsParam param = RdsParam.create("state", state);

			// The transaction id is read from DownloadRdsReporter's static field at get() time,
			// not at construction, so it reflects whatever value is set when the report is built.
			param.put("transactionId", DownloadRdsReporter.transactionId);

			if (download != null) {
				param.put("id", download.id);
				param.put("programId", download.programId);
				param.put("radioId", download.radioId);
				param.put("name", download.name);
				param.put("realDownloadUrl", download.realDownloadUrl);
			}

			// TextUtils.isEmpty is true for both null and "", so either one leaves the key out
			// entirely.
			if (!TextUtils.isEmpty(finalUrl)) {
				param.put("finalUrl", finalUrl);
			}

			if (!TextUtils.isEmpty(reason)) {
				param.put("reason", reason);
			}

			return param;
		}

	}
