/*
 * Receives each upload task's outcome, with a failure message that may be null.
 */
package com.dorvinia.cylavik.rds.upload

interface OnUploadCallback {
    fun onSuccess(task: UploadTask)
    fun onFailure(task: UploadTask, msg: String?)
}
