/*
 * Standalone device and system probes: hex decoding, shell output capture, file MD5, /proc/meminfo
 * parsing, local IPv4 lookup, network type, storage sizes, a root check, and a camera and sensor
 * summary. isRooted uses exec to list the su binary, and getMemTotal and getMemAvailable use
 * getFieldFromMeminfo. Several helpers catch their own errors and return null, an empty string, an
 * empty list or false instead of throwing.
 */
package com.dorvinia.cylavik.rds.util

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Camera
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Environment
import android.os.StatFs
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import app.util.Md5Utils
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.security.MessageDigest
import java.util.Collections
import java.util.regex.Pattern

/**
 * Each pair of characters becomes one byte via Integer.decode of "0x" plus the pair. For example,
 * "ff" decodes to 255, which toByte turns into -1. An odd trailing character is ignored, and a
 * non-hex pair throws NumberFormatException.
 */
fun decodeHex(src: String) = ByteArray(src.length / 2).also {
    val range = 0 until src.length / 2
    for (index in range) {
        val startIdx = index * 2
        val endIdx = startIdx + 1
        val alphabet = "0x" + src.substring(startIdx, endIdx) +
            src.substring(endIdx, endIdx + 1)
        it[index] = Integer.decode(alphabet).toByte()
    }
}

/**
 * Runs the command and joins its stdout lines with no separator. It does not wait for the process
 * to exit, and on any failure it returns whatever text was read so far, possibly empty.
 */
fun exec(vararg exec: String): String {
    var inStr = ""
    val process: Process
    try {
        val pb = ProcessBuilder(*exec)
        process = pb.start()
        val `is` = process.inputStream
        val ir = InputStreamReader(`is`)
        val input = BufferedReader(ir)
        var temp: String? = ""
        while (null != input.readLine().also { temp = it }) {
            inStr += temp
        }
        process.inputStream.close()
        process.destroy()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return inStr
}

/**
 * 获取指定文件的MD5值
 */
fun fileToMD5(filePath: String): String? {
    var inputStream: InputStream? = null
    try {
        inputStream = FileInputStream(filePath)
        val buffer = ByteArray(1024)
        var numRead = 0
        val digest = MessageDigest.getInstance("MD5")
        // Reads 1024-byte chunks until read returns -1. Any failure, such as a missing file,
        // yields null, and errors while closing are ignored.
        while (numRead != -1) {
            numRead = inputStream.read(buffer)
            if (numRead > 0) digest.update(buffer, 0, numRead)
        }
        return Md5Utils.toHex(digest.digest())
    } catch (e: java.lang.Exception) {
        return null
    } finally {
        if (inputStream != null) {
            try {
                inputStream.close()
            } catch (e: java.lang.Exception) {
            }
        }
    }
}

@Throws(IOException::class)
fun getFieldFromMeminfo(field: String) =
    BufferedReader(FileReader("/proc/meminfo")).use {
        // The field name goes into the regex unescaped, and the whole line must match. For
        // "MemTotal:    3850000 kB", group 1 is "3850000 kB", units included; if no line matches,
        // the result is null.
        val pattern = Pattern.compile("$field\\s*:\\s*(.*)")
        var line = it.readLine()
        while (line != null) {
            val matcher = pattern.matcher(line)
            if (matcher.matches()) {
                return@use matcher.group(1)
            }
            line = it.readLine()
        }
        return@use null
    }

fun getLocalIpV4Address(): String? {
    try {
        val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())

        for (intf in interfaces) {
            val addrs = Collections.list(intf.inetAddresses)
            for (addr in addrs) {
                // Returns the first IPv4 address, in interface order, that is neither loopback nor
                // link-local.
                if (addr is Inet4Address && !addr.isLoopbackAddress && !addr.isLinkLocalAddress) {
                    return addr.hostAddress
                }
            }
        }
    } catch (e: SocketException) {
        // On SocketException the error is logged and the function falls through to return null.
        Log.e("localip", e.toString())
    }
    return null
}

fun getMemAvailable() = try {
    getFieldFromMeminfo("MemAvailable")
} catch (e: IOException) {
    e.printStackTrace()
    null
}

fun getMemInfo(): List<String> {
    var memList = mutableListOf<String>()
    try {
        val reader = BufferedReader(FileReader("/proc/meminfo"))
        do {
            // Collects the raw lines; if reading fails partway, the lines read so far are
            // returned.
            val line = reader.readLine() ?: break
            memList.add(line)
        } while (true)
        reader.close()
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return memList
}

fun getMemTotal() = try {
    getFieldFromMeminfo("MemTotal")
} catch (e: IOException) {
    e.printStackTrace()
    null
}

@SuppressLint("WrongConstant")
fun getNetworkState(context: Context): String {
    val connManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val info = connManager.activeNetworkInfo
    // No active or available network gives an empty string before Wi-Fi or cellular is checked.
    if (info == null || !info.isAvailable) return ""

    val nw = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
    nw?.state?.let {
        // Wi-Fi takes precedence over cellular, and a Wi-Fi connection that is still connecting
        // also counts as "wifi".
        if (NetworkInfo.State.CONNECTED == it || NetworkInfo.State.CONNECTING == it) {
            return "wifi"
        }
    }

    val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    // The raw telephony network type is bucketed into generation labels; any unlisted type maps to
    // an empty string.
    return when (tm.networkType) {
        1, 4, 2, 7, 11 -> "2g"
        5, 6, 10, 9, 3, 14, 15, 12, 8 -> "3g"
        13 -> "4g"
        else -> ""
    }
}

// Internal storage size in MB
fun getRomTotalSize(): Long =
    Environment.getDataDirectory().let {
        StatFs(it.path).run {
            val blockSize = blockSizeLong
            val totalBlocks = blockCountLong
            (totalBlocks * blockSize).let {
                // Bytes are divided by 1024 twice, then truncated. For example, 1024 blocks of
                // 4096 bytes give 4194304 bytes, which is 4 MB.
                it / 1024.0 / 1024
            }.toLong()
        }
    }

// External storage size in bytes
fun getSDTotalSize(): Long =
    Environment.getExternalStorageDirectory().let {
        StatFs(it.path).run {
            blockSizeLong * blockCountLong
        }
    }

/**
 * Checks the listed directories in order and inspects only the first su binary found. If its ls -l
 * output is empty, the loop breaks and the result is false.
 */
fun isRooted(): Boolean {
    val locations = arrayOf("/system/xbin/", "/system/bin/", "/system/sbin/", "/sbin/", "/vendor/bin/", "/su/bin/")
    try {
        for (i in locations) {
            if (File(i + "su").exists()) {
                val serialNumberCmd = arrayOf("ls", "-l", i + "su")
                val suid = exec(*serialNumberCmd)
                Log.d("cyb", "isRooted=$suid")
                if (!TextUtils.isEmpty(suid)) {
                    // True only when "root" occurs at least twice, as when both owner and group
                    // are root, e.g. "-rwsr-xr-x root root ... su".
                    return suid.indexOf("root") != suid.lastIndexOf("root")
                }
                break
            }

        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        return false
    }
    return false
}

// One char per camera slot, then accelerometer and gyroscope: 'Y' present, 'N' absent
@SuppressLint("WrongConstant")
fun sensorStateList(context: Context): String {
    // Two camera slots start as 'X' and stay that way when no camera fills them; the accelerometer
    // and gyroscope characters are appended after them.
    val charList = "XX".toMutableList()
    try {
        val numberOfCameras = Camera.getNumberOfCameras()
        val ci = Camera.CameraInfo()
        (0 until numberOfCameras).forEach {
            Camera.getCameraInfo(it, ci)
            if (it < numberOfCameras) {
                charList[it] = 'Y'
            }
        }
    } catch (e: Exception) {
    }

    val sensorMgr = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    charList.add(if (null != sensorMgr?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)) 'Y' else 'N')
    charList.add(if (null != sensorMgr?.getDefaultSensor(Sensor.TYPE_GYROSCOPE)) 'Y' else 'N')

    // For example, one camera, an accelerometer and no gyroscope give "YXYN".
    return charList.joinToString("")
}
