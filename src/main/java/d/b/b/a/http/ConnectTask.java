/*
 * Opens one HTTP connection for a download task and keeps a NetworkRecord for each open
 * connection, holding timings, network type, response code, resolved IP and end cause. connect may
 * swap the request URL for the given CDN URL and posts a Credentials event. It then sends the
 * request through configureConnection, follows redirects in handleRedirects, and sets status from
 * the final code. It returns the connection only for 200 or 206. status starts at -2; once cancel
 * sets -5, setStatus no longer changes it. The cancelled flag and lock form a pause gate:
 * awaitSignal blocks on lock until cancel or a resume notifies it.
 */
package d.b.b.a.http;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import app.audio.player.PlaybackManager;
import app.util.AppInfo;
import d.b.b.a.player.Credentials;
import app.log.Logger;
import app.net.cdn.NetworkRecord;
import app.text.AppUtils2;
import app.util.AppContext;
import app.util.NetworkUtils;
import org.greenrobot.eventbus.EventBus;

public class ConnectTask extends Thread {
    /**
     * Monitor that awaitSignal waits on; cancel and the engine's resumeTask notify it.
     */
    public Object lock = new Object();
    /**
     * Queue placement set by HttpEngine: 3 goes first, 2 after the leading priority 3 tasks, and
     * any other value last.
     */
    public int priority;
    /**
     * Task id assigned by HttpEngine; it keys tasksById and alone decides equals.
     */
    public int index;
    /**
     * A connection returned by connect keeps its record, while failed or rejected ones are
     * removed; connections opened for redirect hops never get one.
     */
    public HashMap<URLConnection, NetworkRecord> connections = new HashMap<URLConnection, NetworkRecord>();
    /**
     * When true, connect always uses requestMsg.url, even for a matching CDN address.
     */
    public boolean cdnRewriteDisabled = false;
    public int responseCode;
    /**
     * Static, so it holds the URL most recently opened by any task.
     */
    public static String lastUrl;
    /**
     * Stays -2 until a response code is read; connect and setStatus set the other values.
     */
    public int status = -2;

    public  void cancel() {
        // Written directly instead of through setStatus, so cancel overrides any earlier status
        // and later setStatus calls are ignored.
        status =  -5;
        // An inactive task still in the queue is dropped by ConnectionHelper instead of being
        // posted.
        active = false;
        // Only a paused task is waiting on lock; clearing the flag and notifying lets awaitSignal
        // return.
        if (isCancelled()) {
            setCancelled(false);
            synchronized (lock) {
                lock.notifyAll();
            }
        }
        // Measured from startTime, which ConnectionHelper sets when it posts the task.
        long time = System.currentTimeMillis() - startTime;
        Logger.debug("ConnectTask INDEX=%d,TOTAL TIME=%ds/%dms", getIndex(), time/1000,time%1000);
    }

    // 发出请求块，即建立链接
    public void configureConnection(HttpURLConnection connection, HttpRequest requestMsg) throws Exception {
        // 请求头信息
        HashMap<String,String> requestHeaders = requestMsg.headers;
        //CDN 日志
        NetworkRecord networkRecord = connections.get(connection);
        // cdn 记录请求开始时间、网络类型
        if(networkRecord != null) {
            networkRecord.requestTime = System.currentTimeMillis();
            networkRecord.networkType = NetworkUtils.isWifi(AppContext.context) ? "WIFI" : NetworkUtils.networkType();
        }

        // 设置超时时间
        int timeout;
        // Connect and read timeouts are 8 s on Wi-Fi and 22 s on any other network.
        if (NetworkUtils.isWifi(AppContext.context)) {
            timeout = 8000;
        } else {
            timeout = 22000;
        }
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);

        // 设置请求方法，body为空的情况归为get 请求
        if (requestMsg.body == null || requestMsg.body.length() == 0) {
            // Overwrites the request's method, so a POST with an empty body is sent as GET and
            // stays GET in requestMsg.
            requestMsg.method = "GET";
        }
        try {
            // An unsupported method is only logged, and the connection keeps its default method.
            connection.setRequestMethod(requestMsg.method);
        } catch (ProtocolException e) {
            Logger.logException(e);
        }
        connection.setRequestProperty("User-agent", String.format("RadioApp Android %s %s", "player", AppInfo.getVersionCode(AppContext.context)));
        connection.setRequestProperty("Accept", "*/*");
        connection.setRequestProperty("Accept-Encoding", "");
        connection.setRequestProperty("Referer", "android.player.example");
        // Caller headers are applied after the defaults, so a header with the same name replaces
        // the default value.
        if (requestHeaders != null) {
            for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        try {
            // get 或者post
            if (requestMsg.method.equalsIgnoreCase("POST")) {
                if (requestMsg.body != null) {
                    final int start = requestMsg.body.indexOf("<cid>");
                    final int end = requestMsg.body.indexOf("</cid>");

                    if (end > start && start >= 0) {
                        String substring = requestMsg.body.substring(start + 5, end);
                    }
                }

                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setDoInput(true);
                connection.setDoOutput(true); //post request
                // requestTime marks the moment just before the request is sent, for both POST and
                // GET.
                requestTime = System.currentTimeMillis();  //post 时间记录
                // 发出post请求
                if (requestMsg.body != null && requestMsg.body.length() > 0) {
                    Logger.debug("ConnectTask:send xml:::%s", requestMsg.body);
                    // getBytes() encodes the body with the platform default charset.
                    byte[] bytes = requestMsg.body.getBytes();
                    DataOutputStream output = new DataOutputStream(connection.getOutputStream()); // 将数据传给服务器
                    output.write(bytes);
                    output.flush();
                    output.close();
                }
            } else {
                Logger.debug("ConnectTask INDEX=%d,GET:%s", index, requestUrl);
                connection.setDoOutput(false);
                connection.setRequestProperty("Connection", "Keep-Alive"); //GET 一些特殊的操作
                requestTime = System.currentTimeMillis();
                Logger.debug("Timeout stamp Splittask of %s started time is %d", requestUrl, requestTime);
                // A GET connects explicitly here; a POST connects when its output stream is
                // opened.
                connection.connect();
            }

            // responseTime is stamped before getResponseCode, which for a POST is where the reply
            // is waited for and read.
            NetworkRecord record = connections.get(connection);
            if (record != null) {
                record.responseTime = System.currentTimeMillis();
                try {
                    // Failures here, including a failed DNS lookup for the IP, are only logged and
                    // never reach the outer catch.
                    record.responseCode = connection.getResponseCode();
                    InetAddress remoteAddress = InetAddress.getByName(connection.getURL().getHost());
                    record.ip = remoteAddress.getHostAddress();
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }
        } catch (Exception e) {
            NetworkRecord record = connections.get(connection);
            // SocketTimeoutException and SocketException are both IOException subclasses, so they
            // are tested first to keep their own codes. Each code is set only while the record's
            // code is still 0.
            if (e instanceof SocketTimeoutException) {
                Logger.logException(e, "ConnectTask connect");
                if (record != null && record.responseCode == 0) {
                    record.responseCode = -1;
                }
            } else if (e instanceof SocketException) {
                Logger.logException(e, "ConnectTask connect");
                if (record != null && record.responseCode == 0) {
                    record.responseCode = -2;
                }
            } else if (e instanceof IOException) {
                Logger.logException(e, "ConnectTask connect");
                String msg = e.getMessage();
                // A full disk, recognized from the message text, gets -4; other I/O failures get
                // -3.
                if (msg != null && msg.contains("No space left on device")) {
                    if (record != null && record.responseCode == 0) {
                        record.responseCode = -4;
                    }
                } else {
                    if (record != null && record.responseCode == 0) {
                        record.responseCode = -3;
                    }
                }
            } else if (e instanceof TimeoutException) {
                // TimeoutException is not an IOException, so it has its own branch giving -5; any
                // other exception type leaves the code unchanged.
                Logger.logException(e, "ConnectTask connect");
                if (record != null && record.responseCode == 0) {
                    record.responseCode = -5;
                }
            }
            if(record != null) {
                record.disconnectTime = System.currentTimeMillis();
                record.cause = AppUtils2.exceptionMessage(e, AppUtils2.newBuilderWith("byException"));
            }
            // Rethrown after recording, so connect's catch disconnects the connection and drops
            // its record.
            throw e;
        }
    }

    public boolean active = true;
    public boolean cancelled;
    public long startTime = 0;
    public long requestTime = 0;
    public String requestUrl = null;

    // 建立连接, CDN 地址时改用传入的 url; 只有 200/206 时返回连接, 否则返回 null
    public HttpURLConnection connect(HttpRequest requestMsg, final String url) throws TimeoutException, IOException {

        // headers is read here, outside the try, so it must not be null.
        Logger.info("endPos requestMsg.head.Range = %s", requestMsg.headers.get("Range"));
        onAttempt(1);

        HttpURLConnection connection = null;
        HttpURLConnection finalConnection = null;
        HttpURLConnection redirected = null;
        String urlAddr = requestMsg.url;
        requestUrl = urlAddr;
        try {
            String host = new URL(urlAddr).getHost();       //  CDN route 路由操作
            // Rewrites only when rewriting is enabled, the URL's host contains cdn under one of
            // the two listed domains, and the host is not a three-label name starting with
            // cdnauth. In that case the url argument replaces the address.
            if (!cdnRewriteDisabled && Pattern.matches("^\\w+://\\w*cdn\\w*\\.(player\\.example|player-cdn\\.example)([/\\?#&].+)?$", urlAddr) &&
                    !Pattern.matches("^cdnauth\\w*\\.\\w+\\.\\w+$", host)) {
                Logger.debug("getConnection replace before  cdn  urlAddr = %s ", urlAddr);
                urlAddr = url;
                Logger.debug("getConnection replace after urlAddr=%s,netType=%s", urlAddr, NetworkUtils.getNetworkType());
            }

            URL urlObj = new URL(urlAddr);
            // Both the playback tag and the static lastUrl take the URL actually opened.
            PlaybackManager.currentTag = urlAddr;
            lastUrl = urlAddr;

            connection = (HttpURLConnection) urlObj.openConnection();
            NetworkRecord networkRecord = new NetworkRecord();
            connections.put(connection, networkRecord);
            // The record keeps the requested URL and the opened one separately.
            networkRecord.url = requestMsg.url;
            networkRecord.type = "play"; // 请求方式是play 还是别的方式
            networkRecord.finalUrl = lastUrl;

            try {
                // The event carries the url argument, even when no rewrite happened, along with
                // the resolved host IP and the Range header; any failure is only logged.
                Credentials credentials = new Credentials(url, InetAddress.getByName(connection.getURL().getHost()).getHostAddress(), requestMsg.headers.get("Range"));
                EventBus.getDefault().post(credentials);
            }catch (Exception e){
                Logger.error(e.getMessage());
            }


            // 网络请求发出
            configureConnection(connection, requestMsg);
            // Read after configureConnection, so the method reflects the GET override for empty
            // bodies.
            try{
                NetworkRecord record = connections.get(connection);
                if(record != null) {
                    record.method = connection.getRequestMethod();
                }
            }catch (Exception e){
                Logger.error(e.getMessage());
            }
            // 网络请求获取，SocketTimeoutException; connection refused
            redirected = handleRedirects(connection, requestMsg);
            // The response code of the last redirect hop decides the result.
            responseCode = redirected.getResponseCode();
            // Examples: 206 gives 0, 403 gives -9, 404 gives -4, 503 gives -3, 1xx or 3xx gives
            // -2. It goes through setStatus, so a cancelled -5 is kept.
            setStatus(responseCode >= 200 && responseCode < 300
                    ? 0
                    : responseCode == 403?
                    -9
                    : responseCode >= 400 && responseCode < 500
                    ? -4
                    : responseCode >= 500
                    ? -3
                    : -2);
            // Any other code ends the connection, including other 2xx codes: for 204 the status
            // becomes 0 but null is returned.
            if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL) {
                Logger.info("ConnectTask index:%d,error response code:%d,url=%s", getIndex(), responseCode, requestMsg.url);
                recordEnd(connection, "byEnd");
                redirected.disconnect();
                removeConnection(connection);
            } else {
                finalConnection = redirected;
            }
        } catch (Exception e) {
            // Exceptions are not rethrown and status keeps its previous value, -2 on a first
            // attempt, while null is returned.
            Logger.logException(e);
            if(connection!=null) {
                connection.disconnect();
                removeConnection(connection);
            }
            // A redirect hop is a different object from connection, so it is closed separately.
            if (redirected != null && redirected != connection) {
                redirected.disconnect();
            }
        }
        return finalConnection;
    }

    public int getIndex(){
        return index;
    }

    public int getResponseCode(){
        return responseCode;
    }

    public int getStatus(){
        return status;
    }


    @Override
    public boolean equals(Object o) {
        // Two tasks with the same index are equal, whatever their other fields.
        return o != null && o instanceof ConnectTask && index == ((ConnectTask) o).getIndex();
    }

    // 已取消的任务不再改变状态
    public void setStatus(int status){
        // Once the status is -5 it is final.
        if(this.status!=-5){
            this.status = status;
        }
    }

    public void removeConnection(URLConnection connection){
        NetworkRecord record = connections.get(connection);

        if (record != null) {
            connections.remove(connection);
        }

    }
    /**
     * Marks when and why a connection ended, if it has a record.
     */
    public void recordEnd(HttpURLConnection connection, String cause) {

        NetworkRecord record = connections.get(connection);
        if(record != null){
            record.disconnectTime = System.currentTimeMillis();
            record.cause = cause;
        }
    }

    /**
     * Stamps actionTime on the connection's record, if one exists.
     */
    public void recordResponseTime(HttpURLConnection connection) {
        NetworkRecord record = connections.get(connection);
        if(record != null){
            record.actionTime = System.currentTimeMillis();
        }
    }

    public final HttpURLConnection handleRedirects(HttpURLConnection httpConn, HttpRequest requestMsg) throws Exception {

        // A 4xx or 5xx first response closes the connection and drops its record. The loop below
        // then does not run, and that connection is returned.
        if (httpConn.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST) {
            httpConn.disconnect();
            removeConnection(httpConn);
        }

        // 3xx异常请求，判断位置新URL连接
        try {
            // Each 3xx response is followed to its location header. The old hop is closed and its
            // record dropped, and the new connection is configured, which sends the request again
            // with the same headers and body. For example, 302 followed by 200 makes one hop.
            while (httpConn.getResponseCode() >= HttpURLConnection.HTTP_MULT_CHOICE &&
                    httpConn.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {

                // A missing location header makes new URL throw, which lands in the catch below.
                final URL url = new URL(httpConn.getHeaderField("location"));
                Logger.info("handleRedirectImpl: redirectUrl = %s", url);
                httpConn.disconnect();
                removeConnection(httpConn);
                httpConn = (HttpURLConnection) url.openConnection();
                configureConnection(httpConn, requestMsg);
            }
        } catch (Exception e) {
            // Closes the current hop, then rethrows to connect's catch.
            httpConn.disconnect();
            throw e;
        }
        return httpConn;
    }

    /**
     * Does nothing in this class; connect calls it with 1 before opening a connection.
     */
    public void onAttempt(int times) {

    }

    /**
     * Blocks the caller until cancel or a resume calls notifyAll on lock; an interrupt also ends
     * the wait, silently.
     */
    public void awaitSignal(){
        synchronized (lock) {
            try {
                lock.wait();
            } catch (InterruptedException e) {
            }
        }
    }

    public boolean isCancelled(){
        // Guarded by this, which is a different monitor from lock.
        synchronized (this) {
            return cancelled;
        }
    }

    public final void setCancelled(boolean b) {
        synchronized (this) {
            cancelled = b;
        }
    }
}
