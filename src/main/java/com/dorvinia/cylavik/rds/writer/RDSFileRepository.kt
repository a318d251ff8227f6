/*
 * Keeps the list of log pairs in one directory, newest first, and decides when to start a new
 * pair. initRepository sets the path and starts the shared native writer. It then rebuilds the
 * list from disk, trims it by age, total size and count, and passes every remaining pair to the
 * cut callback. writeToFile creates a pair when none is current, writes the header and appends the
 * record. A full or oversized log triggers a cut: the pair is flushed, handed to the callback and
 * cleared so the next write starts a new one.
 */
package com.dorvinia.cylavik.rds.writer

import com.dorvinia.cylavik.rds.RDSAgent
import com.dorvinia.cylavik.rds.protocal.RDSData
import com.dorvinia.cylavik.rds.util.d
import java.io.File
import java.io.IOException
import java.util.Calendar
import java.util.LinkedList

/**
 * 日志文件管理
 */
class RDSFileRepository {
    private var path: String? = null
    private var currentRDSFile: RDSFile? = null
    /**
     * The head holds the newest pair and the tail the oldest, and every trim removes from the
     * tail; equality is by file names.
     */
    private val rdsFiles: LinkedList<RDSFile> = LinkedList()
    private var onCuttedCallback: ((file: RDSFile?) -> Unit)? = null

    private fun getAllFileSize(files: List<RDSFile>): Long = files.fold(0L) { mills,
                                                                             file -> mills + file.totalLength }

    /**
     * Returns midnight of the day maxCacheDay days back; with 7, any pair created at or before
     * 00:00:00 seven days ago counts as old.
     */
    private fun getCacheTimeMillis(maxCacheDay: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, -maxCacheDay)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        return calendar.timeInMillis
    }

    private fun scanFileToRDSList() {
        val path = path ?: throw RuntimeException("未进行初始化")
        File(path).listFiles().toList()
                .sortedBy {
                    try {
                        RDSFile.getRDSCreatedTime(it)
                    } catch (e: NumberFormatException) {
                        null
                    }
                }
                .forEach {
                    RDSFile.restoreFromFile(it)?.let { rdsFile ->
                        if (!rdsFiles.contains(rdsFile)) {
                            rdsFiles.addFirst(rdsFile)
                        }
                    }
                }
        d("scanFileToRDSList FINISH ：$rdsFiles")
    }

    private fun shouldBeCutted(maxCutSize: Long, rdsFile: RDSFile?): Boolean {
        // Only the log file's size is compared; the header does not count toward the cut.
        return rdsFile != null && maxCutSize <= rdsFile.logFileLength
    }

    fun checkIfNeedCut(rdsFile: RDSFile?, forceCut: Boolean) {
        val targetRDS = rdsFile ?: currentRDSFile
        d("checkIfNeedCut $targetRDS forceCut:$forceCut")
        val config = RDSAgent.instance.rdsConfig
        // The cut size defaults to 1 MiB when no config is set.
        val maxCutSize = config?.cutSize ?: 1024 * 1024L
        if (forceCut || shouldBeCutted(maxCutSize, targetRDS)) {
            d("checkIfNeedCut - result:true")
            targetRDS?.flush()
            onCuttedCallback?.invoke(targetRDS)
            // Clearing the current pair makes the next writeToFile create a new one; this happens
            // even when the pair passed in is not the current one.
            currentRDSFile = null
        }
    }

    fun delete(rdsFile: RDSFile) {
        d("repository delete $rdsFile")
        rdsFiles.remove(rdsFile)
        rdsFile.delete()
    }

    fun initRepository(cachePath: String, path: String, maxSize: Long, encryptKey16: String, encryptIv16: String) {
        this.path = path

        d("RDS_v2", "仓库初始化")

        // This must run before scanning, because restoreFromFile resolves files against the path
        // set here.
        RDSFile.init(cachePath, path, maxSize, encryptKey16, encryptIv16) // 初始化文件书写器

        scanFileToRDSList()
        // 删除超过时间的文件
        val config = RDSAgent.instance.rdsConfig
        // The defaults are 7 days, 50 MiB in total, and count limits of 50 and 40.
        trimDays(config?.saveDay ?: 7)
        trimToSize(config?.maxCacheSize ?: 50 * 1024 * 1024L)
        trimToNum(config?.maxSaveNum ?: 50, config?.fixSaveNum ?: 40)

        // The callback must be set before this call to receive the pairs found on disk.
        rdsFiles.forEach {
            onCuttedCallback?.invoke(it)
        }
    }

    fun setOnCuttedCallback(onCuttedCallback: ((file: RDSFile?) -> Unit)?) {
        this.onCuttedCallback = onCuttedCallback
    }

    /**
     * 删除时间超过N天的日志文件
     */
    fun trimDays(maxCacheDay: Int) {
        if (rdsFiles.isEmpty())
            return
        val cacheTimeMillis = getCacheTimeMillis(maxCacheDay)
        d("trimDays cacheTimeMillis: $cacheTimeMillis, " + "last rds file time:${rdsFiles.last.createdTime}")
        // The tail is the oldest, so the loop stops at the first pair newer than the cutoff.
        while (rdsFiles.isNotEmpty() && rdsFiles.last.createdTime <= cacheTimeMillis) {
            d("trimDay last ${rdsFiles.last.createdTime} > $cacheTimeMillis")
            rdsFiles.removeLast().delete()
        }
        d("trimDays Finish, list size: ${rdsFiles.size}")
    }

    /**
     * 检测文件数量
     */
    fun trimToNum(maxCacheNum: Int, fixedCacheNum: Int) {
        if (rdsFiles.isEmpty())
            return

        // Both limits are halved: with 50 and 40, nothing happens below 25 pairs, and at 25 or
        // more the oldest are removed until 20 remain.
        if (rdsFiles.size < maxCacheNum / 2)
            return

        while (rdsFiles.size > fixedCacheNum / 2) {
            rdsFiles.removeLast().delete()
        }
        d("trimToNum Finish, list size: ${rdsFiles.size}")
    }

    @Synchronized
    fun trimToSize(maxCacheSize: Long) {
        if (rdsFiles.isEmpty())
            return

        while (true) {
            // The total is recomputed on each pass because removing the oldest pair changes it;
            // the loop stops once the total is below the limit.
            val totalSize: Long = getAllFileSize(rdsFiles)
            d("totalSize: $totalSize, maxCacheSize: $maxCacheSize")
            if (totalSize < maxCacheSize) {
                break
            }
            rdsFiles.removeLast().delete()
        }
        d("trimToSize Finish, list size: ${rdsFiles.size}")
    }

    @Throws(IOException::class)
    fun writeToFile(header: RDSData, data: RDSData) {
        // 创建header文件
        d("writeToFile $currentRDSFile")

        // The path is set only by initRepository.
        if (path.isNullOrEmpty()) {
            throw RuntimeException("未调用 RDSFile 的 initRepository 方法！")
        }

        // A new pair is created when the list is empty or after a cut cleared the current pair,
        // and it goes to the head.
        if (rdsFiles.size == 0 || currentRDSFile == null) {
            currentRDSFile = RDSFile.createNewRDSFile(header, data)
            currentRDSFile?.let(rdsFiles::addFirst)
            d("writeToFile createNewFile $currentRDSFile")
        }

        currentRDSFile?.let {
            // This covers a header that createNewRDSFile failed to write; length is also 0 for a
            // missing file.
            if (it.headerFile.length() == 0L) {
                it.writeHeader(header)
            }
        }

        // 写内容
        val content = data.serialize()
        if (content != null) {
            // Opening before each write points the shared native writer at this pair's log.
            currentRDSFile?.open()

            // A full log forces a cut, which clears the current pair, and the recursive call then
            // writes the same record into a fresh pair.
            if (currentRDSFile?.writeLog(content) == RDSFile.WRITE_FULL) {
                checkIfNeedCut(currentRDSFile, true)
                writeToFile(header, data)
                return
            }
        }
        // This check runs even when serialization gave null, so the log is still cut on size
        // alone.
        checkIfNeedCut(currentRDSFile, false)
    }
}
