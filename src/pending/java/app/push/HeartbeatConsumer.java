package app.push;

import androidx.annotation.NonNull;

import com.velmero.common.http.HttpClient;

import app.lifecycle.AppLifecycleTracker;
import app.server.ServerConfig2;
import app.text.AppUtils2;
import x.b0_2;
import x.e0;

// 心跳请求发送消费.
public final class HeartbeatConsumer<T> implements v.a.l.c {
  public final @NonNull HeartbeatOwner owner;

  public HeartbeatConsumer(@NonNull HeartbeatOwner owner) {
    this.owner = owner;
  }

  /**
   * The argument is ignored; each call only checks the foreground flag and may send one heartbeat.
   */
  @Override
  public void accept(Object aLong) {
    // 在前台时才发送心跳包. 在后台不发送.
    boolean foreground = AppLifecycleTracker.foreground;
    if (foreground) {
      HttpClient httpClient = HttpClient.instance;
      b0_2.a_2 requestBuilder = new b0_2.a_2();
      StringBuilder url = new StringBuilder();
      ServerConfig2 serverConfig = ServerConfig2.instance;
      String configHost = ServerConfig2.configCenterHost;
      // The URL is the config-center host followed by "/online/heartbeat".
      AppUtils2.appendAndSend(url, configHost, "/online/heartbeat", requestBuilder);
      // The heartbeat carries an empty string body.
      e0 requestBody = e0.a_2.c(e0.Companion, "", null, 1);
      requestBuilder.d("POST", requestBody);
      b0_2 request = requestBuilder.a();
      // The returned value is not kept, so the response is never read here.
      HttpClient.request(request, Object.class).n();
    }
  }
}
