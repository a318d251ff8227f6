/*
 * Sends one heartbeat request per call while the app is in the foreground. It builds a POST with
 * an empty body to the heartbeat path on the config center host and fires it through the shared
 * HTTP client, discarding the response. In the background, the call does nothing.
 */
package app.push;

import androidx.annotation.NonNull;

import com.velmero.common.http.HttpClient;

import app.lifecycle.AppLifecycleTracker;
import app.server.ServerHosts;
import app.text.AppUtils2;
import okhttp3.Request;
import okhttp3.RequestBody;
import io.reactivex.functions.Consumer;

// 心跳请求发送消费.
public final class HeartbeatConsumer<T> implements Consumer {
  public final @NonNull HeartbeatOwner owner;

  public HeartbeatConsumer(@NonNull HeartbeatOwner owner) {
    this.owner = owner;
  }

  @Override
  public void accept(Object aLong) {
    // 在前台时才发送心跳包. 在后台不发送.
    boolean foreground = AppLifecycleTracker.foreground;
    if (foreground) {
      HttpClient httpClient = HttpClient.INSTANCE;
      Request.Builder requestBuilder = new Request.Builder();
      StringBuilder url = new StringBuilder();
      ServerHosts serverConfig = ServerHosts.instance;
      String configHost = ServerHosts.configCenterHost;
      AppUtils2.appendUrl(url, configHost, "/online/heartbeat", requestBuilder);
      // An empty body is created because OkHttp's builder rejects a POST with no request body.
      RequestBody requestBody = RequestBody.Companion.create("", null);
      requestBuilder.method("POST", requestBody);
      Request request = requestBuilder.build();
      // Subscribing with no handlers starts the request; any result or error is not acted on here.
      HttpClient.request(request, Object.class).subscribe();
    }
  }
}
