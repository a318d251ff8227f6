package com.talletra;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdetec.bqmmsdk.data.ApiConfig;
import com.qiniu.android.storage.Configuration;
import com.velmero.common.debug.LocalConfiger;
import com.velmero.common.login.AuthInfo;
import com.velmero.common.login.LoginManger;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.Supplier;

import apiserver.ApiServer;
import app.home.task.LauncherLogger;
import app.home.task.init.StartupPermissionTask;
import app.util.AppContext;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * What the README's start command sets up: the API server stand-in, listening on the ports that
 * the "local" environment of assets/conf.json names, which the process selects (surefire's
 * server_env setting). The host's start (ShadowAppStart) has it running before the Application
 * starts, a new one for each test.
 * signUp registers a user on it the way the sign-in screens do, for tests that start signed in.
 * Qiniu uploads go to the stand-in, and the emoji SDK's store server is the stand-in too.
 */
public class LocalServer extends ExternalResource {
    private static ApiServer running;

    public final ApiServer server = running;
    private final OkHttpClient http = new OkHttpClient();

    /** Starts a new stand-in, after stopping the one before. */
    public static void serve() throws IOException {
        if (running != null) {
            running.stop();
        }
        running = new ApiServer();
        running.start();
    }

    @Override
    protected void before() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        AppContext.setApplication(app);
        // ARouter keeps the Application of its first start in the process; each test has its own
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        // the Qiniu SDK's uploads go to the stand-in too (its stand-in's setting)
        System.setProperty(Configuration.UPLOAD_URL_SETTING, "http://127.0.0.1:" + server.port());
        // and so does the sticker store's server of the emoji SDK
        ApiConfig.apiUrl = "http://127.0.0.1:" + server.port() + "/api";
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** A host of the selected environment, such as "userHost". */
    public String host(String key) {
        return LocalConfiger.INSTANCE.getConfigValue(key);
    }

    /**
     * The app signed in as user, as a returning user finds it: consent to the privacy terms given
     * and the start-up permissions granted, so that the launcher's next start goes to the home tabs.
     */
    public static void signIn(AuthInfo user) {
        Application app = RuntimeEnvironment.getApplication();
        LoginManger.INSTANCE.saveAuthInfo(user);
        LoginManger.INSTANCE.getLoggedOut().set(false);
        LauncherLogger.initialized.set(false);
        app.getSharedPreferences("provacy_agreement", Context.MODE_PRIVATE).edit().putBoolean("accept", true).commit();
        shadowOf(app).grantPermissions(new StartupPermissionTask(app).permissions);
    }

    /** Registers phone with a profile and returns its session (status 1, as after sign-up). */
    public AuthInfo signUp(String phone, String nickname, int gender) throws Exception {
        String auth = host("authAccountHost");
        post(auth + "api/account/sendIdentityCode", "{\"account\":\"86-" + phone + "\"}", null);
        JsonObject data = post(auth + "api/account/authentication",
                "{\"account\":\"86-" + phone + "\",\"password\":\"" + server.codeFor(phone) + "\",\"network\":20}", null);
        JsonObject info = post(host("userHost") + "/user/login",
                "{\"mobile\":\"" + phone + "\",\"code\":\"" + data.get("code").getAsString() + "\"}", null);
        String session = info.get("sessionKey").getAsString();
        info = post(host("userHost") + "/user/addUserInfo", "{\"nickname\":\"" + nickname + "\",\"mobile\":\"" + phone
                + "\",\"gender\":" + gender + ",\"portrait\":\"\"}", session);
        return new AuthInfo(info.get("userId").getAsString(), session, info.get("status").getAsInt(), gender);
    }

    /** Posts JSON with the session header; the answer's data, or an error for a non-zero code. */
    public JsonObject post(String url, String json, String sessionKey) throws Exception {
        Request.Builder request = new Request.Builder().url(url)
                .post(RequestBody.create(json, MediaType.get("application/json")));
        if (sessionKey != null) {
            request.header("sessionKey", sessionKey);
        }
        try (okhttp3.Response response = http.newCall(request.build()).execute()) {
            JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (body.get("code").getAsInt() != 0) {
                throw new AssertionError(url + ": " + body);
            }
            return body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : new JsonObject();
        }
    }

    /** Runs the main looper until value answers (not null), for at most ten seconds. */
    public static <T> T await(Supplier<T> value) {
        return await(value, 200);
    }

    /** Runs the main looper until value answers (not null), for at most tries times 50 ms. */
    public static <T> T await(Supplier<T> value, int tries) {
        T result = null;
        for (int i = 0; i < tries && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            result = value.get();
            if (result == null) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        assertNotNull("nothing came", result);
        return result;
    }
}
