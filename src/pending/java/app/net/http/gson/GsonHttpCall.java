package app.net.http.gson;

import com.google.gson.Gson;

import app.net.http.HttpRequest;
import app.net.http.callback.BaseHttpCall;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import x.a0_2;
import x.b0_2;
import x.e0;
import x.f0;
import x.j0.f.e;
import x.k;
import x.u_2;
import x.v_2;
import x.w_2;
import x.y_2;

/**
 * Turns an HttpRequest into a call, runs it, and parses the body into a String, a byte[] or a type
 * mapped by Gson.
 */
public class GsonHttpCall<T> extends BaseHttpCall<T> {

    public static k client;

    /**
     * A new client object is built for every request so each one carries its own timeouts; the
     * static client field is created on first use and then reused by all of them.
     */
    public static a0_2 buildClient(HttpRequest request) {
        a0_2.a_2 builder = new a0_2.a_2();
        if (client == null) {
            client = new k();
        }
        builder.b = client;
        builder.a(request.connectTimeout, TimeUnit.MILLISECONDS);  // 设置连接超时时间
        builder.b(request.readTimeout, TimeUnit.MILLISECONDS);  // 设置读取超时时间
        builder.c(request.writeTimeout, TimeUnit.MILLISECONDS);  // 设置写入超时时间
        return new a0_2(builder);
    }

    public final b0_2 buildRequest(HttpRequest request) {
        e0 body = null;

        // Only POST gets a body; other methods ignore bodyType and send none.
        if (request.method.equalsIgnoreCase("POST")) {
            switch (request.bodyType) {
                case 1:
                    // For types 1, 2 and 4 a null payload leaves body null, so the POST goes out
                    // with no body.
                    if (request.body != null) {
                        body = e0.create(y_2.c(request.contentType), request.body);
                    }
                    break;
                case 3:
                    final Charset charset;
                    charset = y_2.c(request.contentType).a(Charset.forName("UTF-8"));
                    ArrayList<String> encodedNames = new ArrayList<>();
                    ArrayList<String> encodedValues = new ArrayList<>();
                    // Field order on the wire follows the map's iteration order, and the default
                    // HashMap gives no fixed order.
                    Iterator<Map.Entry<String, String>> iterator = request.formFields.entrySet().iterator();

                    // 对表单字段的键和值逐个编码
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        String n = entry.getKey();
                        String v = entry.getValue();
                        // The two lists are filled in step, so index i holds the name and the
                        // value of the same field.
                        encodedNames.add(w_2.b.a(w_2.k, n, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, charset, 91));
                        encodedValues.add(w_2.b.a(w_2.k, v, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, charset, 91));
                    }
                    u_2 formBody = new u_2(encodedNames, encodedValues);
                    body = formBody;
                    break;
                case 4:
                    if (request.file != null) {
                        body = e0.create(y_2.c(request.contentType), request.file);
                    }
                    break;
                case 2:
                    if (request.textBody != null) {
                        body = e0.create(y_2.c(request.contentType), request.textBody);
                    }
                    break;
            }
        }
        b0_2.a_2 builder = new b0_2.a_2();
        builder.f(request.url);
        builder.d(request.method, body);
        builder.c(v_2.f(request.headers));
        return builder.a();
    }

    /**
     * byte[], String and Object read the body raw, and any other class goes through Gson. A
     * missing body gives null for String and Object and for the Gson path.
     */
    public final <T> T parseBody(f0 response, Class<T> cls) throws IOException {
        if (cls == byte[].class)
            return (T) response.g.bytes();
        else if (cls == Object.class || cls == String.class) {
            return (T) (response.g != null ? response.g.string() : null);
        } else {
            Gson gson = new Gson();
            return gson.fromJson(response.g != null ? response.g.string() : null, cls);
        }
    }

    /**
     * Same rules as parseBody, but it takes a reflective Type, so generic types can be mapped.
     */
    public final T parseBodyType(f0 response, Type type) throws IOException {
        if (type == byte[].class)
            return (T) response.g.bytes();
        else if (type == Object.class || type == String.class) {
            return (T) (response.g != null ? response.g.string() : null);
        } else {
            Gson gson = new Gson();
            return gson.fromJson(response.g != null ? response.g.string() : null, type);
        }
    }

    public static f0 executeSync(HttpRequest request, b0_2 httpRequest) throws Exception {
        return ((e) buildClient(request).b(httpRequest)).c();
    }

    /**
     * Each call builds its own client with this request's timeouts.
     */
    public static f0 executeAsync(HttpRequest request, b0_2 httpRequest) throws Exception {
        return ((e) buildClient(request).b(httpRequest)).c();
    }

    public Object parseClass(Class cls, f0 response) throws Exception {
        return parseBody(response, cls);
    }

    /**
     * HttpRequest.execute calls this with RESPONSE_TYPE, so on that path the result is a String or
     * null.
     */
    public Object parseType(Type type, f0 response) throws Exception {
        return parseBodyType(response, type);
    }

}
