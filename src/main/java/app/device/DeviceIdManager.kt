/*
 * Works out one device identifier the first time the object is used and keeps it in deviceId for
 * the rest of the process. The deviceId initializer drives the whole path. It tries each store in
 * turn, builds a new value from hardware properties when none of them gives a usable one, and then
 * writes the result back. isInvalidId, with its helper isHexLike, is the one test that decides
 * whether any candidate is usable, and readDeviceIdFromFile supplies the last stored candidate.
 * The initializer fills the shared cacheFacade field lazily, and most store accesses catch their
 * own failures, so a failing source is simply skipped.
 */
package app.device

import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.text.TextUtils
import app.database.cache.CacheFacade
import app.log.Logger
import app.sp.ProviderSharedPreferences
import app.util.AppContext
import app.util.DeviceUtils
import app.util.StoragePaths
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor
import java.io.File
import java.io.FileReader
import java.util.UUID
import java.util.regex.Pattern

/**
 * 设备 ID 管理器（DeviceIdManager）——提供稳定的设备标识。
 *
 * `核心流程`
 * - 读取顺序：ContentProvider 存储 → config.cfg → Settings.System → 外部存储文件 `.lz183`
 * - 均无效时生成新 ID：`N_` + 机型与序列号 → Android ID → UUID，并写入 Settings.System
 * - 新读取或生成的 ID 保存到 ContentProvider 存储
 * - 最后交给 [DeviceIdWriteTask] 在 IO 线程执行
 */
object DeviceIdManager {

    /**
     * The config.cfg store, opened on first need. It is declared before deviceId, whose
     * initializer may open it.
     */
    @JvmField
    var cacheFacade: CacheFacade? = null

    /**
     * 设备标识符；新生成的 ID 以 `N_` 开头。
     */
    @JvmField
    val deviceId: String? = run {

        var id : String? = null

        try {
            // If this store returns a non-empty value, the whole fallback block is skipped,
            // including the save-back, and that value is used as it is.
            id = ProviderSharedPreferences(AppContext.context, "cylavik_deviceid").getString("deviceid",null)
        } catch (th: Throwable) {
            Logger.getLogger("DeviceIdManger")
                .info("getDeviceId4ContentProvider ${th.message}")
        }

        Logger.getLogger("DeviceIdManger").info("getDeviceId4ContentProvider temp = $id")

        if (TextUtils.isEmpty(id)) {
            // An empty string becomes null here, so later checks see one kind of missing value.
            id = null
            try {
                // The config.cfg store is opened at most once per process, because the field keeps
                // the instance.
                if (cacheFacade == null) {
                    cacheFacade =
                        CacheFacade(StoragePaths.filesPath + "config.cfg")
                }

                // If the cast or the lookup throws, the exception is swallowed and id stays null,
                // which sends the flow on to the Settings and file sources.
                id = cacheFacade!!.store.store.getValue<Any?>(24) as String?
            } catch (th: Throwable) {

            }

            if (isInvalidId(id)) {
                // get4Settings.System
                var settingsId: String? = null
                try {
                    settingsId = Settings.System.getString(
                        AppContext.context.contentResolver,
                        "cylavik_device_id"
                    )
                } catch (th: Throwable) {
                    Logger.getLogger("DeviceIdManger").info(th.message)
                }

                // get4Sdcard
                if (isValidId(settingsId)) { //验证
                    id = settingsId
                } else {
                    // The file result replaces id even when it is null or empty, and the next
                    // isInvalidId check then sends that case on to creation.
                    id = readDeviceIdFromFile()
                }
            }
            Logger.getLogger("DeviceIdManger").info("get4Sdcard temp = $id")

            if (isInvalidId(id)) {
                // create
                id = "N_"

                val model = DeviceUtils.getModel()
                var serial = "EXCEPTION";

                try {
                    serial = Build.SERIAL
                } catch (e: Exception) {
                }

                Logger.error("getSerial:%s", serial);

                var uuid: String? = null
                // A model name containing characters in this Chinese range skips the
                // model-plus-serial form entirely.
                if (model != null && !Pattern.compile("[一-龥]").matcher(model).find()) { //未包含汉字
                    // For example, model "Pixel 7" with serial "ABC12345" gives uuid
                    // "Pixel7ABC12345". A serial of "unknown" or "EXCEPTION" is rejected by
                    // isInvalidId, and so is a serial equal to the model, ignoring case.
                    if (!isInvalidId(serial) && serial.length >= 5 && !serial.equals(
                            model,
                            true
                        )
                    ) {
                        Logger.error("createNewDeviceId model = $model ,serial = $serial");
                        uuid = model.replace(" ", "") + serial;
                    }
                }

                if (uuid.isNullOrEmpty()) {
                    uuid = DeviceUtils.getAndroidId(AppContext.context);
                    // The `!!` cannot fail, because isInvalidId returns true for null before it is
                    // reached. An Android ID of 10 characters or fewer falls through to a random
                    // UUID.
                    if (isInvalidId(uuid) || uuid!!.length <= 10) {
                        uuid = "UUID" + UUID.randomUUID().toString();
                        Logger.getLogger("DeviceIdManger").info("createNewDeviceId uuid = $uuid");
                    } else {
                        Logger.getLogger("DeviceIdManger").info("createNewDeviceId android id = $uuid");
                    }
                }
                // This produces "N_" followed by model+serial, the Android ID, or "UUID" plus a
                // random UUID.
                id += uuid;
                Logger.getLogger("DeviceIdManger").info("createNewDeviceId $id");
                try {
                    // Only a newly created id is written to Settings, and a failed write still
                    // leaves id in use.
                    Settings.System.putString(
                        AppContext.context.contentResolver,
                        "cylavik_device_id", id
                    );
                } catch (th: Throwable) {
                    Logger.getLogger("DeviceIdManger").info(th.message);
                }
            }
            try {
                // At this point id is either a valid value from a store or a newly created "N_"
                // value, never null.
                ProviderSharedPreferences(AppContext.context, "cylavik_deviceid").edit()
                    .apply { putString("deviceid", id) }.commit()
                Logger.getLogger("DeviceIdManger").info("save2ContentProvider id:%s", id);
            } catch (th: Throwable) {
                Logger.getLogger("DeviceIdManger").info("save2ContentProvider ${th.message}");
            }
        }

        // This runs on every first access, including when the provider store already had an id,
        // and the initializer does not wait for it to finish.
        ThreadExecutor.IO.execute(DeviceIdWriteTask(id));
        id
    }

    /**
     * 设备 ID 是否无效：为空、是已知无效值（如 000000000000000）或同一字符重复串。
     * 检查时出现异常也视为无效。
     */
    fun isInvalidId(deviceId: String?): Boolean {
        // The result starts as true, so an exception part-way through makes the id count as
        // invalid.
        var result = true;
        try {
            result = TextUtils.isEmpty(deviceId) || deviceId!!.equals(
                "UNKNOWN",
                true
            ) ||
                    deviceId.equals("EXCEPTION", true) || deviceId.equals(
                "NOPERMISSION",
                true
            ) ||
                    deviceId.equals("000000000000000", true) || deviceId.equals(
                "020000000000",
                true
            ) ||
                    deviceId.equals("0123456789ABCDEF", true) || deviceId.equals(
                "9774d56d682e549c",
                true
            ) ||
                    deviceId!!.isHexLike()
        } catch (th: Throwable) {
            Logger.error(th.message);
        }
        return result;
    }

    /**
     * 设备 ID 是否有效，与 [isInvalidId] 相反。
     */
    fun isValidId(deviceId: String?): Boolean {
        return !isInvalidId(deviceId)
    }

    /**
     * 忽略 `:`、`.`、`-`、`_` 后，是否全部为与首字符相同的字符（不区分大小写），如 `0000-0000`、`ffff`。
     *
     */
    fun String.isHexLike(): Boolean {
        // Lowercasing the string makes "AAAA" and "aaaa" compare the same way.
        val chars = lowercase().toCharArray()
        // This throws on an empty string, but isInvalidId never calls it with one because its
        // isEmpty check comes first.
        val c: Char = chars.get(0)
        var same = false
        for (c2 in chars) {
            if (c2 != ':' && c2 != '.' && c2 != '-' && c2 != '_') {
                same = c == c2
                if (!same) {
                    return false
                }
            }
        }
        // This is still false when every character is a separator, such as "::", or when the first
        // character is a separator followed by anything else, such as "-aa".
        return same
    }

    /**
     * 从外部存储文件读取设备 ID。
     *
     * - 文件不存在 → null
     * - 读取异常或文件内容为空 → 空字符串
     */
    fun readDeviceIdFromFile(): String? {
        val storageDirectory = Environment.getExternalStorageDirectory()
        val file = File(storageDirectory,".lz183")

        if (!file.exists()) {
            return null
        }
        var id = ""
        try {
            // Only one read of at most 256 characters is made. An empty file makes read return -1,
            // the String constructor throws, and the catch leaves "".
            id = FileReader(file).use { reader ->
                val cbuf = CharArray(256);
                return@use String(cbuf, 0, reader.read(cbuf));
            }
        } catch (e: Throwable) {

        }
        return id
    }

}
