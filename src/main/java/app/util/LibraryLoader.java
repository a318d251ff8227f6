/*
 * Loads a native library by name through the system search path. When that throws, it retries by
 * absolute path from libDir, and logs each failure along with whether the fallback file exists and
 * its size.
 */
package app.util;

import java.io.File;

public class LibraryLoader {
    public static String libDir;

    public static void loadLibrary(String libName) {
        try {
            System.loadLibrary(libName);
        } catch (Error e) {
            Logger.error("Load [%s] failed", libName);
            if (libDir == null) {
                // Computed once on the first fallback and reused afterwards; setting libDir
                // earlier overrides it. For "foo" the path becomes libDir + "libfoo.so".
                libDir = "/data/data/" + AppContext.context.getPackageName() + "/lib/";
            }
            String buffer = libDir + "lib" + libName + ".so";
            try {
                System.load(buffer);
            } catch (Error e2) {
                StringBuilder sb = new StringBuilder();
                sb.append("Load:[").append(libName).append("] failed").append(" E:[").append(e.getMessage()).append("]")
                        .append(" E1:[").append(e2.getMessage()).append("]");
                File file = new File(buffer);
                sb.append(" file [exist:").append(file.exists());
                if (file.exists()) {
                    sb.append(" len:" + file.length());
                }
                sb.append("]");
                Logger.error("%s", sb.toString());
            }
        }
    }
}
