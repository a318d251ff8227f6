/*
 * Groups a token, key and upload id, any of which may be null.
 */
package com.velmero.common.entity

data class UploadResult(var token: String?,
                       var key: String?,
                       var uploadId: String?) {}
