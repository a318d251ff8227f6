/*
 * Sends the crash trace as the body of an HTTP POST on the calling thread and reports the outcome
 * through the callback. If setting up the connection throws, the connection stays null, no request
 * is made and neither callback method is called. A 200 response calls onSuccess after the response
 * body has been read; any other status calls onFailure with that status code, and an I/O error
 * during the exchange calls onFailure with code 2.
 */
package app.crash.upload;

import android.util.Log;

import app.crash.util.CrashLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.concurrent.Executors;

/**
 * http请求方式上报
 */
public class HttpReporter implements Reporter {

    public HttpReporter() {
        Executors.newSingleThreadExecutor();
    }
    //上报crash信息
    @Override
    public void upload(final String traceInfo, final Callback callback) {

        String requestUrl = "";
        Log.d(CrashLog.TAG, "request url:" + requestUrl);
        URL url = null;
        HttpURLConnection conn = null;
        try {
            url = new URL(requestUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Both timeouts are in milliseconds: 10 seconds to connect and 110 seconds to read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(110000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            // Output has to be enabled before getOutputStream can be used to write the body.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            //设置是否使用缓存
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("connection", "Keep-Alive");
        } catch (ProtocolException e1) {
            e1.printStackTrace();
            conn = null;
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            conn = null;
        } catch (IOException e1) {
            e1.printStackTrace();
            conn = null;
        }
        if (conn != null) {
            try {
                //连接服务端
                conn.connect();
                // The body is the trace's UTF-8 bytes, written as they are.
                DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                byte[] sendbytes = traceInfo.getBytes("UTF-8");

                out.write(sendbytes, 0, sendbytes.length);

                out.flush();
                out.close();

                //服务端返回的结果
                if (conn.getResponseCode() == 200) {

                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line = null;
                    // The response body is read line by line to its end before success is
                    // reported.
                    while ((line = reader.readLine()) != null) {
                        String content = new String(line.getBytes(), "utf-8");
                    }
                    reader.close();
                    callback.onSuccess();

                } else {
                    int code = conn.getResponseCode();
                    String msg = "与服务端通信失败";
                    Log.e(CrashLog.TAG, "report crash info failed:" + msg);
                    callback.onFailure(code, msg);
                }
            } catch (IOException e) {
                e.printStackTrace();
                String msg = "网络请求出现异常" + e.toString();
                Log.e(CrashLog.TAG, "report crash info failed:" + msg);
                // Code 2 marks an I/O error rather than an HTTP status.
                callback.onFailure(2, msg);
            } finally {
                try {
                    conn.getInputStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The connection is released after both success and failure.
                conn.disconnect();
            }
        }


    }


}
