package app.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velmero.common.debug.LocalConfiger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import app.util.AppContext;

/** The hosts come from conf.json's "base" plus the environment stored under server_env/currEnv. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerHostsTest {
    @Test
    public void storedEnvironmentPicksTheHostsOverBase() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("server_env", 0).edit().putString("currEnv", "local").commit();
        AppContext.init(app);
        LocalConfiger.INSTANCE.getConfigurationMap().clear();

        assertEquals("http://127.0.0.1:18080", LocalConfiger.INSTANCE.<String>getConfigValue("userHost"));
        assertEquals("YOUR_APP_ID", LocalConfiger.INSTANCE.getAppId());
        Map<?, ?> envList = LocalConfiger.INSTANCE.getConfigValue("envList");
        assertEquals("local", envList.get("local"));
        assertTrue(envList.containsValue("product"));
    }
}
