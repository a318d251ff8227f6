/*
 * Logs the outcome of an error report request through Logger, with the server message on success
 * and failure.
 */
package net.dormeria

import app.log.Logger

class ErrorReportListener(errorReporter: ErrorReporter?) : HttpUtil.ResponseCallback {
    override fun onFailure(code: Int, message: String?) {
        Logger.info("error report failed:$message")
    }

    override fun onSuccess(message: String?) {
        Logger.info("error report success:$message")
    }

}
