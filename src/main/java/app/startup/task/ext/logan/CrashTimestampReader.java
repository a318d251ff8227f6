/*
 * Function that turns any input into the last crash timestamp: it reads the first line of the
 * crash log file, parses it as a long and deletes the file afterwards, returning 0 when storage is
 * not mounted, the file is absent or empty, or parsing fails.
 */
package app.startup.task.ext.logan;

import android.os.Environment;

import app.log.Logger;
import app.util.CrashHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import io.reactivex.functions.Function;

// Reads the last crash timestamp from the crash log file, deletes the file and returns the timestamp (0 if none)
public class CrashTimestampReader implements Function {

    @Override
    public Object apply(Object input) throws Exception {
        BufferedReader reader = null;
        FileReader fileReader = null;
        String line = null;
        File crashFile = null;
        long timestamp = 0L;

        try {
            String storageState = Environment.getExternalStorageState();
            // Nothing is read unless external storage reports the mounted state; otherwise the
            // result stays 0.
            if (storageState.equals("mounted")) {
                crashFile = new File(CrashHandler.crashLogPath);
                if (crashFile.exists()) {
                    fileReader = new FileReader(CrashHandler.crashLogPath);
                    reader = new BufferedReader(fileReader);
                    // Only the first line is read, and it is trimmed before parsing, so "  12345 "
                    // yields 12345.
                    line = reader.readLine();
                    if (line != null) {
                        line = line.trim();
                    }

                    if (line != null) {
                        timestamp = Long.parseLong(line);
                    }
                }
            }
        } catch (Exception ex) {
            // A non-numeric first line throws NumberFormatException, which is logged here, and
            // timestamp keeps its initial 0.
            Logger.getSink("LoganTask").error(ex);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }

                if (fileReader != null) {
                    fileReader.close();
                }

                // The file is deleted whether or not parsing worked, so a malformed file is not
                // read again on the next run.
                if (crashFile != null && crashFile.exists()) {
                    crashFile.delete();
                }
            } catch (IOException ex) {
                // If closing a reader throws, the later close and the delete in this block are
                // skipped.
                Logger.error(ex.getMessage());
            }
        }
        // The long is boxed to a Long, which is what the subscribers cast the emission to.
        return timestamp;
    }

    public CrashTimestampReader(LoganTask task) {
        super();
    }
}
