/*
 * RxJava function that ignores its input and reads the saved sync timestamp from the first line of
 * the file at Logger.config.syncStampPath. It returns a Long, which is 0 when external storage is
 * not mounted, the file is missing, or reading or parsing fails.
 */
package app.sync;

import android.os.Environment;

import app.log.Logger;

import io.reactivex.functions.Function;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public final class LoadSyncStampFunction implements Function {
    public LoadSyncStampFunction() {
    }

    @Override
    public Object apply(Object bool) throws Exception {
        Long l = 0L;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File file = new File(Logger.config.syncStampPath);
                if (file.exists()) {
                    FileReader fileReader = new FileReader(file);
                    BufferedReader bufferedReader = new BufferedReader(fileReader);
                    long parseLong;
                    // The readers are closed before the value is used. An empty file gives a null
                    // line, which parseLong rejects, so the result stays 0.
                    try {
                        parseLong = Long.parseLong(bufferedReader.readLine());
                    } finally {
                        bufferedReader.close();
                        fileReader.close();
                    }
                    l = Long.valueOf(parseLong);
                } else {
                    Logger.tag("LoganTask").info("Sync指令回捞最新时间戳文件不存在");
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return l;
    }
}
