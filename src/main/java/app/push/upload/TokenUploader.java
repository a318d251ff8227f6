package app.push.upload;

import android.text.TextUtils;

import app.download.CoroutineUtils;
import app.log.Logger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealCall;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TokenUploader {
    public static TokenUploader instance;
    public OkHttpClient client;

    /**
     * If building fails the error is only logged and client stays null; postToken then throws
     * inside its try, which only logs, so no request is sent.
     */
    public TokenUploader(){
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(25L, TimeUnit.SECONDS);
            builder.readTimeout(25L, TimeUnit.SECONDS);
            builder.writeTimeout(25L, TimeUnit.SECONDS);

            // The 2 is written to the static RetryInterceptor.maxRetries, so it applies to every
            // instance.
            RetryInterceptor retryInterceptor = new RetryInterceptor(2);
            builder.interceptors().add(retryInterceptor);
            client = new OkHttpClient(builder);

        } catch (Exception e) {
            CoroutineUtils.logException("OkHttpUtil", e);
        }
    }

    public void postToken(String host, Map<String, String> map, Callback responseHandler){
        // With no host nothing is sent and responseHandler is never called.
        if (TextUtils.isEmpty(host)){
            CoroutineUtils.logError("postToken error (没有设置token服务地址，token上报失败)");
            return ;
        }

        if (!host.startsWith("http")) {
            host = "http://" + host;
        }
        String url = String.format("%s/uploadToken", host);

        try {

            MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
            Charset utf8 = Charset.forName("UTF-8");
            Charset charset = mediaType.charset(utf8);

            FormBody.Builder formBuilder = new FormBody.Builder(charset);

            // Each key and value is form-encoded with the same charset. A null map throws here and
            // the error is only logged.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                formBuilder.add(key, value);
            }
            FormBody body = formBuilder.build();

            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.method("POST", body);
            // The same map is passed again to Headers.of.
            builder.headers(Headers.of(map));
            Call call = client.newCall(builder.build());
            ((RealCall) call).enqueue(responseHandler);

        }catch (Exception e){
            // A failure before the call is queued is only logged; responseHandler is not invoked.
            CoroutineUtils.logException(e);
        }
    }

    /**
     * Retries when an attempt throws SocketException or SocketTimeoutException, or when its
     * response gives false from isSuccessful(). Any other exception is rethrown wrapped in an IOException.
     */
    public static class RetryInterceptor implements Interceptor {
        public static int maxRetries = 2;

        //构造器，通过参数传入最大重试次数
        public RetryInterceptor(int maxRetries) {
            // This writes the static field, so the most recently constructed instance sets the
            // limit for all of them.
            this.maxRetries = maxRetries;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            try {
                Request request = chain.request();
                Response response = null;
                int maxRetryCount = maxRetries;
                try {
                    response = chain.proceed(request);
                }catch (SocketException | SocketTimeoutException e){

                    Logger.tag("LzPush:RetryInterceptor").warn(e);
                }

                int retryNum = 0;
                // With maxRetries 2 this allows at most 3 attempts: the first plus 2 retries. A
                // response that still gives false from isSuccessful() afterwards is returned unchanged.
                while (!(response != null && response.isSuccessful()) && retryNum < maxRetryCount) {
                    retryNum++;
                    if (response != null) {
                        response.close();
                        response = null;
                    }
                    Logger.tag("LzPush:RetryInterceptor").error("url= %s", request.url().toString() + " retryNum= " + retryNum);
                    try {
                        response = chain.proceed(request);
                    }catch (SocketException | SocketTimeoutException e){
                        Logger.tag("LzPush:RetryInterceptor").warn(e);
                    }

                }

                // Reached when the last attempt threw. This last attempt has no socket catch, so
                // its exception leaves as the wrapped IOException.
                if (response == null) {
                    response = chain.proceed(chain.request());
                }
                return response;
            }catch (Exception e){
                throw new IOException(e);
            }
        }
    }

    public static TokenUploader getInstance(){
        if (instance == null){
            synchronized (TokenUploader.class)
            {
                if (instance == null)
                {
                    instance = new TokenUploader();
                }
            }
        }
        return instance;
    }
}
