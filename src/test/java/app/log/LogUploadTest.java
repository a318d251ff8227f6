package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.talletra.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.appconfig.AppConfig;
import app.event.config.LogWriter;
import app.home.task.TaskFactory;
import app.log.backend.FileLogger;
import app.log.backend.QueuedLogger;
import app.log.storage.db.LogFileDb;
import app.logan.core.BaseLogger;
import app.startup.task.ext.logan.LoganTask;
import app.util.CrashHandler;
import upload.db.UploadDbManager;

/**
 * The Logan log file and its uploads, from the app's LoganTask as AppShell's startup project runs
 * it (each start() is a new process of the same install), with the API server stand-in as the log
 * server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogUploadTest {
    @Rule
    public final LocalServer local = new LocalServer();

    @Before
    public void freshInstall() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppConfig.instance = null;
        LogFileDb.instance = null;
        UploadDbManager.instance = null;
        new File(CrashHandler.crashLogPath).delete();
    }

    /** The process ends: later tests log without this one's appenders. */
    @After
    public void endProcess() {
        QueuedLogger.appenders = new BaseLogger[0];
        Logger.AppConfig.context = null;
    }

    @Test
    public void facadeLinesLandInTheLoganFilePerLevel() throws Exception {
        AppConfig.getInstance().saveExtendJson("{\"thirdParty\":{\"component\":{\"logz\":{\"level\":\"W\"}}}}");
        start(false);
        Logger.tag("LogFileTest").verbose("line-V");
        Logger.tag("LogFileTest").debug("line-D");
        Logger.info("line-I");
        Logger.warn("line-W");
        Logger.error("line-E");
        String text = read(Files.readAllBytes(flushed().toPath()));
        assertTrue(text, text.contains("line-W") && text.contains("line-E"));
        assertFalse(text, text.contains("line-V") || text.contains("line-D") || text.contains("line-I"));
    }

    @Test
    public void crashIsWrittenAndItsCutUploadResumedOnTheNextStart() throws Exception {
        AppConfig.getInstance().saveExtendJson("{\"thirdParty\":{\"component\":{\"logz\":{\"crashUpload\":1}}}}");
        start(true);
        local.server.cutLogUploads(1000);
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("crash-marker");
        }, "CrashTest");
        crash.start();
        crash.join();
        String text = read(Files.readAllBytes(flushed().toPath()));
        assertTrue(text, text.contains("crash on CrashTest") && text.contains("crash-marker"));
        assertTrue(new File(CrashHandler.crashLogPath).exists());
        // the upload begun at the crash is cut, and so are its retries, as if the process had died
        int cut = -1;
        while (cut != local.server.logUploadsCut()) {
            cut = local.server.logUploadsCut();
            await(() -> false, 2500);
        }
        assertTrue("retries: " + cut, cut >= 4);
        assertTrue(local.server.logFiles().isEmpty());

        local.server.cutLogUploads(0);
        start(true);
        assertTrue(await(() -> received("crash-marker"), 15000));
        assertFalse(new File(CrashHandler.crashLogPath).exists());
        assertTrue(read(Files.readAllBytes(flushed().toPath())).contains("run crash auto upload"));
    }

    @Test
    public void logCommandUploadsTheDaysLogThroughACutUpload() throws Exception {
        local.server.addLogCommand(System.currentTimeMillis() - 60000, System.currentTimeMillis() + 60000);
        local.server.cutLogUploads(1);
        start(true);
        Logger.tag("CommandTest").info("command-marker");
        assertTrue(await(() -> received("command-marker"), 15000));
        assertEquals(1, local.server.logUploadsCut());
        assertTrue(read(Files.readAllBytes(flushed().toPath())).contains("上传失败"));
    }

    /** A new process of the app starting its LoganTask, with AppConfig's settings applied. */
    private static void start(boolean debugMode) {
        AppConfig.instance = null;
        LogWriter.instance = null;
        Logger.AppConfig.context = null;
        QueuedLogger.appenders = new BaseLogger[0];
        LoganTask task = (LoganTask) new TaskFactory().createTask("LoganTask");
        assertTrue(task.isEnabled());
        task.setDebugMode(debugMode);
        task.run();
        assertTrue(await(() -> Arrays.stream(QueuedLogger.appenders).anyMatch(a -> a instanceof FileLogger), 10000));
    }

    /** Today's log file, once the lines logged so far are written out. */
    private static File flushed() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        LogWriter writer = LogWriter.instance;
        Logger.execute(() -> writer.post(() -> {
            writer.flusher.flush();
            done.countDown();
        }));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return writer.currentFile();
    }

    private boolean received(String text) {
        for (byte[] file : local.server.logFiles()) {
            if (read(file).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The lines of a Logan file: blocks of AES-CBC encrypted gzip, each with the log key and IV. */
    private static String read(byte[] file) {
        try {
            byte[] key = Arrays.copyOf(LogWriter.instance.config.encryptKey, 16);
            byte[] iv = Arrays.copyOf(LogWriter.instance.config.encryptIv, 16);
            StringBuilder text = new StringBuilder();
            ByteBuffer in = ByteBuffer.wrap(file);
            while (in.remaining() > 5 && in.get() == 1) {
                byte[] block = new byte[in.getInt()];
                if (block.length == 0) {
                    continue;
                }
                in.get(block);
                in.get();
                Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
                byte[] plain = cipher.doFinal(block);
                text.append(new String(new GZIPInputStream(new ByteArrayInputStream(plain, 0,
                        plain.length - plain[plain.length - 1])).readAllBytes(), StandardCharsets.UTF_8));
            }
            return text.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static boolean await(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return condition.getAsBoolean();
    }
}
