package app.log;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Lines below the configured level, or with logging off, don't reach logcat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggerLevelTest {
    @After
    public void restore() {
        Logger.AppConfig.minLevel = Log.VERBOSE;
        Logger.AppConfig.enabled = true;
    }

    @Test
    public void levelFilterAndSwitch() {
        Logger.AppConfig.minLevel = Log.WARN;
        Logger.tag("LevelTest").info("dropped");
        Logger.tag("LevelTest").warn("kept");
        Logger.tag("LevelTest").error("kept too");
        Logger.AppConfig.enabled = false;
        Logger.tag("LevelTest").error("off");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LevelTest");
        assertEquals(2, logs.size());
        assertEquals(Log.WARN, logs.get(0).type);
        assertEquals("kept", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
    }
}
