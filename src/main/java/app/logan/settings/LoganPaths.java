/*
 * Static defaults shared by the logging settings: the external storage root, the platform line
 * separator, the formatter classes that LoganSettings instantiates, and default zip and
 * offline-file paths built under the root.
 */
package app.logan.settings;

import android.os.Environment;

import app.logan.config.LoganSettings;
import app.logan.config.LogSettings;
import app.log.bundle.BundleFormatter;
import app.log.bundle.BundleListFormatter;
import text.format.CollectionFormatter;
import text.format.MapFormatter;
import text.format.ValueFormatter;

import java.util.List;

public class LoganPaths {

    /**
     * Read once at class load, so the paths derived from it below are fixed from then on.
     */
    public static final String rootDir = Environment.getExternalStorageDirectory().getPath();
    public static final String lineSeparator = System.getProperty("line.separator");

    /**
     * Each class needs a public no-argument constructor; LoganSettings adds them in reverse order.
     */
    public static final Class<? extends ValueFormatter>[] writerClasses = new Class[]{
            MapFormatter.class,
            CollectionFormatter.class,
            BundleFormatter.class,
            BundleListFormatter.class
    };

    /**
     * Casts settings to LoganSettings.
     */
    public static List<ValueFormatter> getWriters(LogSettings settings) {
        return ((LoganSettings) settings).writers;
    }

    public static final String zipDepotDir = rootDir + "/183/AcmeApp/ZipDepot";

    public static final String offlineFile = rootDir + "/183/AcmeApp/Caches/logan/offline.txt";
}
