package com.ixdetec.bqmmsdk.download.worker;

import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzips &lt;guid&gt;.zip inside dir into dir. A missing or broken archive sends 15 with dir to
 * the handler.
 */
public class UnzipRunnable implements Runnable {

    public static final int MSG_UNZIP_FAILED = 15;

    public final Handler handler;
    public final File dir;
    public final String guid;

    public UnzipRunnable(Handler handler, File dir, String guid) {
        this.handler = handler;
        this.dir = dir;
        this.guid = guid;
    }

    @Override
    public void run() {
        try {
            unzip(new File(dir, guid + ".zip"));
        } catch (IOException e) {
            e.printStackTrace();
            handler.obtainMessage(MSG_UNZIP_FAILED, dir).sendToTarget();
        }
    }

    private void unzip(File zip) throws IOException {
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                // Entries may not leave the package folder.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("bad zip entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
