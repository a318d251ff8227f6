package app.push.upload;

import android.text.TextUtils;

import app.download.CoroutineUtils;
import app.sdk.base.log.Logger;
import app.log.backend.QueuedLogger;
import x.a0_2;
import x.b0_2;
import x.f;
import x.f0;
import x.g;
import x.j0.f.e;
import x.u_2;
import x.v_2;
import x.w_2;
import x.x_2;
import x.y_2;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TokenUploader {
    public static TokenUploader instance;
    public a0_2 client;

    /**
     * If building fails the error is only logged and client stays null; postToken then throws
     * inside its try, which only logs, so no request is sent.
     */
    public TokenUploader(){
        try {
            a0_2.a_2 builder = new a0_2.a_2();
            builder.a(25L, TimeUnit.SECONDS);
            builder.b(25L, TimeUnit.SECONDS);
            builder.c(25L, TimeUnit.SECONDS);

            // The 2 is written to the static RetryInterceptor.maxRetries, so it applies to every
            // instance.
            RetryInterceptor retryInterceptor = new RetryInterceptor(2);
            builder.c_3.add(retryInterceptor);
            client = new a0_2(builder);

        } catch (Exception e) {
            CoroutineUtils.logError("OkHttpUtil", e);
        }
    }

    public void postToken(String host, Map<String, String> map, g responseHandler){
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

            y_2 mediaType = y_2.c("application/x-www-form-urlencoded");
            Charset utf8 = Charset.forName("UTF-8");
            Charset charset = mediaType.a(utf8);

            ArrayList<String> encodedNames = new ArrayList<>();
            ArrayList<String> encodedValues = new ArrayList<>();

            // Each key and value is percent-encoded with the same set of characters. A null map
            // throws here and the error is only logged.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                encodedNames.add(w_2.b.a(w_2.k,
                        key,
                        0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, charset, 91));

                encodedValues.add(w_2.b.a(w_2.k,
                        value,
                        0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, charset, 91));
            }
            u_2 body = new u_2(encodedNames, encodedValues);

            b0_2.a_2 builder = new b0_2.a_2();
            builder.f(url);
            builder.d("POST", body);
            // The same map is passed again to v_2.f.
            builder.c(v_2.f(map));
            b0_2 message = builder.a();
            f call = client.b(message);
            ((e) call).q(responseHandler);

        }catch (Exception e){
            // A failure before the call is queued is only logged; responseHandler is not invoked.
            CoroutineUtils.logError(e);
        }
    }

    /**
     * Retries when an attempt throws SocketException or SocketTimeoutException, or when its
     * response gives false from e(). Any other exception is rethrown wrapped in an IOException.
     */
    public static class RetryInterceptor implements x_2 {
        public static int maxRetries = 2;

        //构造器，通过参数传入最大重试次数
        public RetryInterceptor(int maxRetries) {
            // This writes the static field, so the most recently constructed instance sets the
            // limit for all of them.
            this.maxRetries = maxRetries;
        }

        @Override
        public f0 intercept(x_2.a_2 chain) throws IOException {
            try {
                b0_2 request = chain.m();
                f0 response = null;
                int maxRetryCount = maxRetries;
                try {
                    response = chain.a(request);
                }catch (SocketException | SocketTimeoutException e){

                    ((QueuedLogger) Logger.tag("LzPush:RetryInterceptor")).warn(e);
                }

                int retryNum = 0;
                // With maxRetries 2 this allows at most 3 attempts: the first plus 2 retries. A
                // response that still gives false from e() afterwards is returned unchanged.
                while (!(response != null && response.e()) && retryNum < maxRetryCount) {
                    retryNum++;
                    ((QueuedLogger) Logger.tag("LzPush:RetryInterceptor")).error("url= %s", request.b.i + " retryNum= " + retryNum);
                    try {
                        response = chain.a(request);
                    }catch (SocketException | SocketTimeoutException e){
                        ((QueuedLogger) Logger.tag("LzPush:RetryInterceptor")).warn(e);
                    }

                }

                // Reached only when every attempt threw. This last attempt has no socket catch, so
                // its exception leaves as the wrapped IOException.
                if (response == null) {
                    response = chain.a(chain.m());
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
