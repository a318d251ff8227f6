/*
 * Manages one pair of log files on disk: a plain header file written with FileWriter and a body
 * file written through a native lmmap writer. The companion holds that writer and the directory
 * path, and init must set both before any file is resolved. Names are rds_ plus a 15-digit
 * millisecond timestamp plus _head or _log, so both files of a pair share one timestamp. Instances
 * are either made fresh by createNewRDSFile or rebuilt from disk by restoreFromFile. open passes
 * this pair's log name to the shared writer, so it is called before writeLog.
 */
package com.dorvinia.cylavik.rds.writer

import com.cylavik.lmmap.LmmapFileWriter
import com.dorvinia.cylavik.rds.protocal.RDSData
import com.dorvinia.cylavik.rds.util.d
import com.dorvinia.cylavik.rds.util.decodeHex
import com.dorvinia.cylavik.rds.util.w
import okio.Buffer
import okio.source
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException
import java.nio.charset.Charset

/**
 * 单组日志文件
 */
class RDSFile {
    companion object {
        const val SUFFIX_HEADER = "_head"
        const val SUFFIX_BODY = "_log"
        /**
         * These are the native write result codes; writeLog accepts only these two and throws on
         * any other.
         */
        const val WRITE_SUCCESS = -4010
        const val WRITE_FULL = -4030

        /**
         * There is one writer for the whole process, created on first use, and every RDSFile goes
         * through its single handle, so flush and writeLog act on that handle rather than on this
         * instance's files.
         */
        private val lmmapWriter: LmmapFileWriter by lazy { LmmapFileWriter() }

        /**
         * This is the directory of all header and log files; it is lateinit, so resolving
         * headerFile or logFile, or calling restoreFromFile, before init throws.
         */
        lateinit var path: String

        fun init(cachePath: String, path: String, maxSize: Long, encryptKey16: String, encryptIv16: String) {
            Companion.path = path
            lmmapWriter.native.nInit(lmmapWriter.handle, cachePath, path, maxSize.toInt(), encryptKey16, encryptIv16)
        }

        private fun getFileName(data: RDSData, tm: Long): String {
            val suffix = getSuffixByType(data)
            // For example, tm = 42 with a type 0 header gives rds_000000000000042_head; an unknown
            // type gets no suffix.
            return "rds_" + String.format("%015d", tm) + suffix
        }

        private fun getRDSType(file: File): Int {
            val path = file.path
            // A name ending in the body suffix gives 1 and one ending in the header suffix gives
            // 0, matching the types that getSuffixByType maps to those suffixes.
            val isHead = path.endsWith(SUFFIX_BODY)
            return when {
                isHead -> 1
                path.endsWith(SUFFIX_HEADER) -> 0
                else -> -1
            }
        }

        private fun getSuffixByType(data: RDSData): String {
            return when {
                data.type() == 0 -> SUFFIX_HEADER
                data.type() == 1 -> SUFFIX_BODY
                else -> ""
            }
        }

        @Throws(IOException::class)
        fun createNewRDSFile(header: RDSData, body: RDSData): RDSFile {
            // Both names use one timestamp so the pair stays linked, which lets restoreFromFile
            // find the partner by swapping suffixes.
            val mills = System.currentTimeMillis()
            val target = RDSFile().apply {
                headerFileName = getFileName(header, mills)
                logFileName = getFileName(body, mills)
            }
            // 写头文件
            try {
                // A failed header write is only printed, so the returned pair may have an empty or
                // missing header; writeToFile rewrites it when the header length is 0.
                target.writeHeader(header)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return target
        }

        fun getRDSCreatedTime(file: File): Long {
            val name = file.name
            // Strips the prefix and both suffixes, then parses what is left, so
            // rds_000000000000042_log gives 42. Any other name throws NumberFormatException, which
            // scanFileToRDSList catches.
            return name.replace("rds_", "")
                    .replace(SUFFIX_HEADER, "")
                    .replace(SUFFIX_BODY, "").toLong()
        }

        fun restoreFromFile(file: File): RDSFile? {
            val rdsType = getRDSType(file)
            // Builds the partner name by swapping suffixes and keeps it only if that file exists
            // in path.
            val relatedName = when (rdsType) {
                1 -> file.name.replace(SUFFIX_BODY, SUFFIX_HEADER)
                0 -> file.name.replace(SUFFIX_HEADER, SUFFIX_BODY)
                else -> null
            }?.takeIf {
                File(path, it).exists()
            }

            return if (relatedName == null) {
                // A file with an unrecognised name, or one whose partner is gone, is deleted from
                // disk so orphan halves do not stay behind.
                file.delete()
                null
            } else {
                RDSFile().apply {
                    // Whichever of the two files was passed in, both names end up set.
                    headerFileName = if (rdsType == 1) relatedName else file.name
                    logFileName = if (rdsType == 0) relatedName else file.name
                }
            }
        }
    }

    private var headerFileName: String? = null
    var logFileName: String? = null
        private set

    /**
     * The time is parsed once from the header file name, not read from file metadata.
     */
    val createdTime: Long by lazy {
        getRDSCreatedTime(headerFile)
    }

    /**
     * The file is resolved once; a null name throws NoSuchFieldException on first access.
     */
    internal val logFile: File by lazy {
        File(path, logFileName ?: throw NoSuchFieldException("logFileName 为空"))
    }

    val logFileLength: Long
        get() = getFileLength(logFile)

    val headerFile: File by lazy {
        File(path, headerFileName ?: throw NoSuchFieldException("headerFileName 为空"))
    }

    /**
     * Missing files count as 0, so a pair whose header write failed still has a size.
     */
    val totalLength: Long
        get() = getFileLength(headerFile) + getFileLength(logFile)


    fun flush() {
        lmmapWriter.native.nFlush(lmmapWriter.handle)
        d("native flush")
    }

    fun getHeaderContent(): String? {
        val headerFile = headerFile
        if (!headerFile.exists()) {
            return null
        }

        return try {
            val fs = FileInputStream(headerFile).source()
            val buf = Buffer()
            fs.use { buf.writeAll(it) }
            // The header is stored as text, which goes through decodeHex and is turned back into a
            // UTF-8 string.
            return decodeHex(buf.readString(Charset.forName("UTF-8"))).toString(Charsets.UTF_8)
        } catch (e: IOException) {
            e.printStackTrace()
            // A read error gives null, the same as a missing header file.
            null
        }
    }

    @Throws(IOException::class)
    fun open() {
        val result = lmmapWriter.native.nOpen(lmmapWriter.handle, logFileName)
        d("native open result:$result")

        // Only -2010 counts as success; any other native result becomes an IOException.
        if (result != -2010) {
            throw IOException("rds lmmap 文件打开失败，错误码：$result")
        }
    }

    private fun getFileLength(file: File): Long {
        return if (!file.exists()) {
            0L
        } else {
            file.length()
        }
    }

    fun delete() {
        val resultHead = headerFile.delete()
        val resultBody = logFile.delete()
        d("delete " + headerFileName + ":" + resultHead + " - " + logFileName + ":" + resultBody)
    }

    override fun equals(other: Any?): Boolean {
        return if (other is RDSFile) {
            // Equality and the hash use only the two names, so the repository's contains and
            // remove match a pair rebuilt from disk.
            this.headerFileName == other.headerFileName && this.logFileName == other.logFileName
        } else {
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        return (headerFileName + logFileName).hashCode()
    }

    override fun toString(): String {
        return headerFileName + " - " + logFileName
    }

    @Throws(IOException::class)
    fun writeHeader(header: RDSData) {
        var fileWriter: FileWriter? = null
        try {
            val file = headerFile
            if (!file.exists())
                file.createNewFile()

            // FileWriter without append truncates the file, so each call replaces the whole
            // header; a null serialization leaves it empty.
            fileWriter = FileWriter(file)
            header.serialize()?.let {
                fileWriter.write(it)
            } ?: w("header is null")
            fileWriter.flush()
        } finally {
            try {
                fileWriter?.close()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
        }
    }

    @Throws(IOException::class)
    fun writeLog(data: String): Int {
        val result = lmmapWriter.write(data)
        d("native write $data result $result")
        // WRITE_FULL is returned instead of thrown so that the caller can cut to a new pair and
        // retry.
        if (result != WRITE_SUCCESS && result != WRITE_FULL) {
            throw IOException("rds lmmap 文件写入失败，错误码：$result")
        }
        return result
    }
}
