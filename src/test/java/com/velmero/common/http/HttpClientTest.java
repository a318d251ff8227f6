package com.velmero.common.http;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.talletra.LocalServer;
import com.velmero.common.entity.User;
import com.velmero.common.login.AuthInfo;
import com.velmero.common.login.AuthState;
import com.velmero.common.login.LoginManger;
import com.velmero.im.ImTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.event.ApiResult;
import okhttp3.Request;

/** Code 10003 from the server ends the session that the request carried. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientTest {
    @Rule
    public final LocalServer local = new LocalServer();

    @Test
    public void unknownSessionLogsOut() {
        new ImTask().run(); // logout signs out of IM too, which the app's start configures
        LoginManger.INSTANCE.saveAuthInfo(new AuthInfo("u1", "stale-session", 1, 0));
        String url = local.host("userHost") + "/user/getSelfUserInfo";

        ApiResult<User> result = HttpClient.request(new Request.Builder().url(url).get().build(), User.class).blockingFirst();

        assertEquals(10003, result.code);
        assertEquals(AuthState.NEW, LoginManger.INSTANCE.getAuthState());
        assertEquals("", LoginManger.INSTANCE.getAuthInfo().getSessionKey());
    }
}
