package com.velmero.common.file

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import java.io.File

object FileUtils {

    /**
     * The file behind uri: a file Uri gives its path; any other Uri (content://) is copied into the
     * cache folder first, since the uploader and the compressor work on files.
     */
    @JvmStatic
    fun getFileFromUri(context: Context, uri: Uri): File {
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) {
            return File(uri.path ?: "")
        }
        val dir = File(context.cacheDir, "uri_files").apply { mkdirs() }
        val name = uri.lastPathSegment?.substringAfterLast('/')?.takeIf { it.isNotEmpty() } ?: "file"
        val file = File(dir, "${System.currentTimeMillis()}_$name")
        context.contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { output -> input.copyTo(output) }
        }
        return file
    }
}
