package com.velmero.common.http;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.velmero.common.debug.LocalConfiger;
import com.velmero.common.entity.User;
import com.velmero.common.login.AuthInfo;
import com.velmero.common.login.AuthState;
import com.velmero.common.login.LoginManger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;
import app.event.ApiResult;
import app.util.AppContext;
import okhttp3.Request;

/** Code 10003 from the server ends the session that the request carried. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("server_env", 0).edit().putString("currEnv", "local").commit();
        AppContext.init(app);
        AppContext.setApplication(app);
        LocalConfiger.INSTANCE.getConfigurationMap().clear();
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void unknownSessionLogsOut() {
        LoginManger.INSTANCE.saveAuthInfo(new AuthInfo("u1", "stale-session", 1, 0));
        assertEquals(AuthState.LOGIN, LoginManger.INSTANCE.getAuthState());
        String url = LocalConfiger.INSTANCE.<String>getConfigValue("userHost") + "/user/getSelfUserInfo";

        ApiResult<User> result = HttpClient.request(new Request.Builder().url(url).get().build(), User.class).blockingFirst();

        assertEquals(10003, result.code);
        assertEquals(AuthState.NEW, LoginManger.INSTANCE.getAuthState());
        assertEquals("", LoginManger.INSTANCE.getAuthInfo().getSessionKey());
    }
}
