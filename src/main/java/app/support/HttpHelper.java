package app.support;

import app.crash.model.ReportResult;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Small helpers shared by the analytics upload and the lifecycle bindings: a blocking JSON post
 * and an argument check.
 */
public final class HttpHelper {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static OkHttpClient client;

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * Posts body as JSON and waits for the reply. success is set for a 2xx reply; message holds
     * the reply text, or the failure's message.
     */
    public static ReportResult post(String url, String body) {
        ReportResult result = new ReportResult();
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build();
        try (Response response = client().newCall(request).execute()) {
            result.success = response.isSuccessful();
            result.message = response.body() != null ? response.body().string() : response.message();
        } catch (IOException | IllegalArgumentException e) {
            result.success = false;
            result.message = e.getMessage();
        }
        return result;
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
