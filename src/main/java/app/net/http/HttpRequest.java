/*
 * Describes one HTTP call and runs it. A Builder collects the URL, method, headers, timeouts and
 * payload, and build() copies them into an instance. execute() then passes the instance through an
 * Rx chain. GsonHttpCall turns it into an okhttp Request, runs it and reads the body as a String.
 * RequestTransformer runs that work on a new thread and delivers the result on the main thread.
 * The result reaches the ResponseCallback through a CallbackObserver.
 */
package app.net.http;

import androidx.annotation.NonNull;

import app.net.http.callback.CallbackObserver;
import app.net.http.callback.RequestTransformer;
import app.net.http.callback.ResponseCallback;
import app.net.http.gson.GsonHttpCall;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.Response;
import io.reactivex.disposables.Disposable;

public class HttpRequest {

    /**
     * execute always parses the body with this type, so callers get the response as text.
     */
    public static final Type RESPONSE_TYPE = String.class;

    // 访问地址
    public final String url;

    // GET 或 POST
    public final String method;

    // 请求头
    public final Map<String, String> headers;

    // 提交的 body 类型
    public final int bodyType;

    // 存在 body 时提交的 byte 类型
    public final byte[] body;

    // 以文本提交时的 body
    public final String textBody;

    // 以文件提交时的文件
    public final File file;

    // 提交 body 时使用的 content-type
    public final String contentType;

    // 以表单提交时的数据
    public final Map<String, String> formFields;

    /**
     * The three timeouts are in milliseconds, because GsonHttpCall.buildClient passes them with
     * TimeUnit.MILLISECONDS.
     */
    public int connectTimeout;
    public int readTimeout;
    public int writeTimeout;

    private HttpRequest(final Builder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers;
        this.bodyType = builder.bodyType;
        this.body = builder.body;
        this.textBody = builder.textBody;
        this.file = null;
        this.contentType = builder.contentType;
        this.formFields = builder.formFields;
    }

    /**
     * Returns at once. The call runs once the chain is subscribed, and the callback is invoked
     * later on the main thread.
     */
    public Disposable execute(@NonNull ResponseCallback<String> callback) {
        GsonHttpCall call = new GsonHttpCall();
        CallbackObserver observer = new CallbackObserver(callback);
        // Each map step runs only on the value emitted by just(this). An exception thrown in the
        // build, network or parse step ends the chain in CallbackObserver.onError.
        Observable.just(this)
                .map(call::buildRequest)
                .map(request -> (Response) GsonHttpCall.executeAsync(HttpRequest.this, request))
                .map(response -> call.parseType(RESPONSE_TYPE, response))
                .compose(new RequestTransformer())
                .subscribe(observer);
        // The observer is also the Disposable. AccountKitManager, for example, adds it to a
        // CompositeDisposable so that the pending call can be cut off.
        return observer;
    }


    public static class Builder {

        /**
         * The defaults are 20 s for connect and read and 10 s for write.
         */
        public int connectTimeout = 20000;
        public int readTimeout = 20000;
        public int writeTimeout = 10000;
        public String url;
        public String method = "GET";
        public Map<String, String> headers = new HashMap<>();
        /**
         * bodyType 0 means no payload. GsonHttpCall maps 1 to bytes, 2 to text, 3 to a form and 4
         * to a file.
         */
        public int bodyType = 0;
        public byte[] body;
        public String textBody;
        public Map<String, String> formFields = new HashMap<>();
        public String contentType = "application/x-www-form-urlencoded";

        public HttpRequest build() {
            return new HttpRequest(this);
        }

        /**
         * Passing null resets bodyType to 0, so a POST built this way goes out with an empty body.
         */
        public Builder body(final byte[] body) {
            bodyType = body == null ? 0 : 1;
            this.body = body;
            return this;
        }
    }
}
