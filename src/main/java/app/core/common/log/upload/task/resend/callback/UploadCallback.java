/*
 * Callback contract that delivers work through a given Uploader and Context.
 */
package app.core.common.log.upload.task.resend.callback;

import android.content.Context;

import app.log.upload.Uploader;

public interface UploadCallback {

    void deliver(Context context, Uploader uploader);
}
