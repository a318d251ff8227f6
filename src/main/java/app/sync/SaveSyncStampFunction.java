/*
 * RxJava function that ignores its input and overwrites the file at Logger.config.syncStampPath
 * with the stored timestamp as one line. It returns false when an exception occurs while writing.
 * Otherwise it returns true, including when external storage is not mounted and nothing is
 * written.
 */
package app.sync;

import android.os.Environment;

import app.log.Logger;

import io.reactivex.functions.Function;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public final class SaveSyncStampFunction implements Function {
    public final long timestamp;

    public SaveSyncStampFunction(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public Object apply(Object bool) throws Exception {
        String state = Environment.getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)) {
            try {
                File file = new File(Logger.config.syncStampPath);
                if (!file.exists()) {
                    file.createNewFile();
                }
                // FileWriter without append truncates the file, so it holds only the latest
                // timestamp, which LoadSyncStampFunction reads back as a single line.
                PrintWriter printWriter = new PrintWriter(new BufferedWriter(new FileWriter(file)));
                printWriter.println(timestamp);
                printWriter.close();
                Object[] objArr = new Object[1];
                objArr[0] = Long.valueOf(timestamp);
                Logger.tag("LoganTask").info("Sync指令回捞携带时间戳保存文件完成 : %d", objArr);
            } catch (IOException e) {
                Logger.logException(e);
                return false;
            } catch (Exception e2) {
                Logger.logException(e2);
                return false;
            }
        }
        return true;
    }
}
