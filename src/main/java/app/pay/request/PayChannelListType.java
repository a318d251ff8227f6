/*
 * Gson type token for a List of PayChannel; the constructor's callback argument is not stored.
 */
package app.pay.request;

import app.net.http.callback.ResponseCallback;
import com.google.gson.reflect.TypeToken;
import com.dorvinia.lizhi.jalvalia.bean.PayChannel;

import java.util.List;

public class PayChannelListType extends TypeToken<List<PayChannel>> {

    public PayChannelListType(ResponseCallback callback) {
    }
}
