/*
 * Converts an HttpRequest into an okhttp Request, runs it and reads the body. HttpRequest.execute
 * calls buildRequest, then executeAsync, then parseType with String.class, all inside its Rx
 * chain. Every call gets a new OkHttpClient that carries that request's timeouts. All of these
 * clients share one static connection pool, so connections can be reused across calls. The body is
 * read as raw bytes or text, or is decoded by Gson depending on the requested class or type.
 */
package app.net.http.gson;

import com.google.gson.Gson;

import app.net.http.HttpRequest;
import app.net.http.callback.BaseHttpCall;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.connection.RealCall;
import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;

public class GsonHttpCall<T> extends BaseHttpCall<T> {

    /**
     * Created on the first buildClient call and then reused by every client built afterwards.
     */
    public static ConnectionPool client;

    /**
     * A new client is built per request, because the timeouts come from the HttpRequest.
     */
    public static OkHttpClient buildClient(HttpRequest request) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (client == null) {
            client = new ConnectionPool();
        }
        builder.connectionPool(client);
        builder.connectTimeout(request.connectTimeout, TimeUnit.MILLISECONDS);  // 设置连接超时时间
        builder.readTimeout(request.readTimeout, TimeUnit.MILLISECONDS);  // 设置读取超时时间
        builder.writeTimeout(request.writeTimeout, TimeUnit.MILLISECONDS);  // 设置写入超时时间
        return new OkHttpClient(builder);
    }

    /**
     * bodyType 1 sends the byte array, 2 sends the text, 3 sends a form-encoded map and 4 sends a
     * file, each under request.contentType.
     */
    public final Request buildRequest(HttpRequest request) {
        RequestBody body = null;

        // Methods other than POST get a null body, so a GET carries no payload.
        if (request.method.equalsIgnoreCase("POST")) {
            switch (request.bodyType) {
                case 1:
                    // For types 1, 2 and 4 a null payload leaves body null, so the POST goes out
                    // with an empty body.
                    if (request.body != null) {
                        body = RequestBody.create(MediaType.parse(request.contentType), request.body);
                    }
                    break;
                case 3:
                    final Charset charset;
                    // The form charset is taken from the content type, with UTF-8 when none is
                    // given. For example, the default "application/x-www-form-urlencoded" yields
                    // UTF-8.
                    charset = MediaType.parse(request.contentType).charset(Charset.forName("UTF-8"));
                    FormBody.Builder formBuilder = new FormBody.Builder(charset);
                    Iterator<Map.Entry<String, String>> iterator = request.formFields.entrySet().iterator();

                    // 对表单字段的键和值逐个编码
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        String n = entry.getKey();
                        String v = entry.getValue();
                        // The builder form-encodes the name and the value of the field with the
                        // charset.
                        formBuilder.add(n, v);
                    }
                    body = formBuilder.build();
                    break;
                case 4:
                    if (request.file != null) {
                        body = RequestBody.create(MediaType.parse(request.contentType), request.file);
                    }
                    break;
                case 2:
                    if (request.textBody != null) {
                        body = RequestBody.create(MediaType.parse(request.contentType), request.textBody);
                    }
                    break;
            }
            // okhttp rejects a POST with a null body. Type 0, an unknown type or a missing payload
            // therefore falls back to an empty byte array with no media type.
            if (body == null) {
                body = RequestBody.create((MediaType) null, new byte[0]);
            }
        }
        Request.Builder builder = new Request.Builder();
        builder.url(request.url);
        builder.method(request.method, body);
        // Headers.of copies the map as name/value pairs, so a header with a null value, such as an
        // unset appId, fails here.
        builder.headers(Headers.of(request.headers));
        return builder.build();
    }

    /**
     * byte[] returns the raw bytes, and Object or String returns the text. Any other class is
     * decoded from JSON by Gson, and a missing body is passed to Gson as null.
     */
    public final <T> T parseBody(Response response, Class<T> cls) throws IOException {
        if (cls == byte[].class)
            return (T) response.body().bytes();
        else if (cls == Object.class || cls == String.class) {
            return (T) (response.body() != null ? response.body().string() : null);
        } else {
            Gson gson = new Gson();
            return gson.fromJson(response.body() != null ? response.body().string() : null, cls);
        }
    }

    /**
     * Works the same as parseBody, but is keyed by a reflective Type, so generic types can be
     * decoded.
     */
    public final T parseBodyType(Response response, Type type) throws IOException {
        if (type == byte[].class)
            return (T) response.body().bytes();
        else if (type == Object.class || type == String.class) {
            return (T) (response.body() != null ? response.body().string() : null);
        } else {
            Gson gson = new Gson();
            return gson.fromJson(response.body() != null ? response.body().string() : null, type);
        }
    }

    /**
     * Runs the call blocking on the calling thread and returns the response, or throws on a
     * network failure.
     */
    public static Response executeSync(HttpRequest request, Request httpRequest) throws Exception {
        return ((RealCall) buildClient(request).newCall(httpRequest)).execute();
    }

    /**
     * Works exactly like executeSync. It does not block the UI here only because
     * HttpRequest.execute calls it on the thread that RequestTransformer chose.
     */
    public static Response executeAsync(HttpRequest request, Request httpRequest) throws Exception {
        return ((RealCall) buildClient(request).newCall(httpRequest)).execute();
    }

    public Object parseClass(Class cls, Response response) throws Exception {
        return parseBody(response, cls);
    }

    /**
     * HttpRequest.execute passes String.class here, so the result is the body text, or null when
     * there is no body.
     */
    public Object parseType(Type type, Response response) throws Exception {
        return parseBodyType(response, type);
    }

}
