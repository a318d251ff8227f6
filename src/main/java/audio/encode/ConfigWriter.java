/*
 * Writes AudioEngineState snapshots to disk on a background thread, alternating between two file
 * names so the previous write survives in the other file. start records the base path, creates a
 * fresh state for callers to fill, and launches run. run writes once per wake-up, and a wake-up
 * needs another thread to clear needsWait and notify lock.
 */
package audio.encode;

import app.util.Logger;
import app.text.AppUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;

public class ConfigWriter implements Runnable {
    public AudioEngineState state;
    public String filePath;
    public volatile boolean finished;
    public boolean needsWait;
    public Object lock = new Object();

    public int fileIndex = 0;

    /**
     * Does nothing once finished is set; otherwise each call starts another thread on this object
     * and replaces state and filePath.
     */
    public void start(String file) {
        if (finished) {
            return;
        }
        filePath = file;

        state = new AudioEngineState();
        needsWait = true;
        new Thread(this).start();
    }

    /**
     * Skips a null state or an empty name. The target name is built from file and ".cfg", the file
     * is created if absent, and its contents are replaced by the state's one line; failures are
     * logged, not thrown.
     */
    public void writeConfig(String file, AudioEngineState state) {
        if (state == null) {
            return;
        }
        if (file == null || file.length() <= 0) {
            return;
        }

        File f = new File(AppUtils2.concatStrings(file, ".cfg"));
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                Logger.errorThrowable(e);
            }
        }
        PrintWriter out = null;
        try {
            out = new PrintWriter(f);
            out.println(state.toString());
        } catch (FileNotFoundException e) {
            Logger.errorThrowable(e);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    @Override
    public void run() {
        fileIndex = 0;
        String curFileName = AppUtils2.appendTwo(new StringBuilder(), filePath, "_1");
        // finished is checked only between writes, so a thread blocked in wait stays there until
        // notified.
        for (; ; ) {
            if (finished) {
                break;
            }
            // Every write waits until a notifier has cleared needsWait; it is read and set again
            // under lock, so a notify sent before this wait is not lost.
            synchronized (lock) {
                while (needsWait) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                needsWait = true;
            }

            writeConfig(curFileName, state);
            // fileIndex toggles 0, 1, 0: the first write goes to the _1 name, the second to _2,
            // the third to _1 again.
            fileIndex += 1;
            if (fileIndex > 1) {
                fileIndex = 0;
            }

            if (fileIndex == 0) {
                curFileName = AppUtils2.appendTwo(new StringBuilder(), filePath, "_1");
            } else {
                curFileName = AppUtils2.appendTwo(new StringBuilder(), filePath, "_2");
            }
        }

        finished = true;
    }
}
