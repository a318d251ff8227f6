package app.startup.task.ext

import app.util.AppContext
import app.util.LibraryLoader
import com.alibaba.android.alpha.Task
import java.io.File

/**
 * Points LibraryLoader's fallback at the directory the system unpacked this app's native
 * libraries into, so a library the system search path misses is still found there.
 */
class LoadLibraryTask : Task("LoadLibraryTask") {
    override fun run() {
        val nativeDir = AppContext.getContext().applicationInfo.nativeLibraryDir ?: return
        LibraryLoader.libDir = nativeDir + File.separator
    }
}
