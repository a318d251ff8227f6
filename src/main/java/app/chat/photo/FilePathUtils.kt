/*
 * Turns a content or file Uri into a filesystem path by reading the _data column through the
 * ContentResolver. getPath() chooses the query according to the Uri. getDataColumn() runs that
 * one-column query and returns the first row's value, or null.
 */
package app.chat.photo

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore

object FilePathUtils {

    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            // Every document Uri returns inside this branch, so one from another provider yields
            // null and never reaches the scheme checks below.
            return if ("com.android.providers.media.documents" == uri.authority) {
                // A media document id has the form type:id, so "image:42" splits into [image, 42]
                // and the query becomes _id=42 in the external images table.
                val split = docId.split(":".toRegex()).toTypedArray()
                val contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

                val selection = "_id=?"
                val selectionArgs = arrayOf(
                    split[1]
                )
                getDataColumn(context, contentUri, selection, selectionArgs)
            } else if ("com.android.providers.downloads.documents" == uri.authority) {
                // An id that is not a number (such as "msf:12") has no row there, so no path.
                docId.toLongOrNull()?.let { id ->
                    val contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), id)
                    getDataColumn(context, contentUri, null, null)
                }
            } else {
                null
            }
        }
        if ("content".equals(uri.scheme, ignoreCase = true)) {
            return getDataColumn(context, uri, null, null)
        } else if ("file" == uri.scheme) {
            return uri.path
        }
        return null
    }

    @JvmStatic
    fun getDataColumn(
        context: Context,
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?
    ): String? {


        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(
            column
        )

        try {
            cursor = context.contentResolver.query(uri, projection, selection, selectionArgs,
                    null)
            // Only the first row is read. No row, a null cursor or any exception from the query
            // all end in null, and finally closes the cursor in every case.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column))
            }
        } catch (e: Exception) {
        } finally {
            cursor?.close()
        }
        return null
    }

}
