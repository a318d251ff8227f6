/*
 * Pairs an RDS file with a mutable retry count that RDSSender increments on each resend.
 */
package com.dorvinia.cylavik.rds.upload

import com.dorvinia.cylavik.rds.writer.RDSFile

class UploadTask(val rdsFile: RDSFile) {

    var retryTime: Int = 0

    companion object{
        fun createTask(file: RDSFile) = UploadTask(file)
    }

    override fun toString(): String {
        return "retryTime:$retryTime - ${rdsFile.logFile.name}"
    }
}
