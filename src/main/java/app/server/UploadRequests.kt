/*
 * Builds a POST request that uploads one file to the user host's image upload path, as a multipart
 * form part named file. The request is only built here and is not sent.
 */
package app.server

import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

object UploadRequests {

    @JvmStatic
    fun createUploadRequest(file: File): Request {
        val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.name, file.asRequestBody("multipart/form-data".toMediaTypeOrNull()))
                .build()

        return Request.Builder().apply {
            url("${ServerHosts.userHost}/upload/image")
            post(body)
        }.build()
    }

}
