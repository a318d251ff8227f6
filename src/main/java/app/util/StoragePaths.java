/*
 * Builds storage paths once, at class load, from two string resources. With root "A" and app "B",
 * basePath is "/A/B" and cachePath is "<external>/A/B/Caches/". filesPath lies in internal app
 * storage and the others on external storage; AppContext.context must be set first.
 */
package app.util;

import android.os.Environment;

import com.dorvinia.cylavik.sdk.platformtools.R;

public class StoragePaths {
    public static final String rootPath = AppContext.context.getString(R.string.root_path);
    public static final String appPath = AppContext.context.getString(R.string.app_path);
    public static final String basePath = String.format("/%s/%s", rootPath, appPath);
    public static final String filesPath = AppContext.context.getFilesDir().getAbsolutePath() + String.format("/%s/", appPath);
    public static final String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + basePath + "/Caches/";
    /**
     * 存放数据的目录
     */
    public static final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + basePath + "/Files/";
    public static final String animResPath = Environment.getExternalStorageDirectory().getAbsolutePath() + basePath + "/AnimRes/";
}
