/*
 * Data holder for one network request. toJson turns it into a JSON string with short keys and, for
 * records that are not live, adds the device's DNS servers.
 */
package app.net.cdn;

import app.util.Logger;
import app.util.StringUtils;
import app.util.DeviceUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkRecord {
    public long actionTime;
    public int bufferCount;
    public long bufferTime;
    public String cause;
    public long disconnectTime;
    public String finalUrl;
    public String ip;
    public String method;
    public String networkType;
    public long requestEndPos;
    public long requestStartPos;
    public long requestTime;
    public int responseCode;
    public long responseSize;
    public long responseTime;
    public String type;
    public String url;

    /**
     * Several keys differ from the field names (reqTime, respTime, dissTime, size, actTime). A
     * null string field leaves its key out, because org.json's put removes null values. A
     * JSONException is logged, and the fields added before it are still returned.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", this.url);
            json.put("ip", this.ip);
            json.put("reqTime", this.requestTime);
            json.put("reqStartPos", this.requestStartPos);
            json.put("reqEndPos", this.requestEndPos);
            json.put("respTime", this.responseTime);
            json.put("respCode", this.responseCode);
            json.put("dissTime", this.disconnectTime);
            json.put("size", this.responseSize);
            json.put("networkType", this.networkType);
            json.put("cause", this.cause);
            json.put("type", this.type);
            // Only records of another type get the dns array. It holds net.dns1 and net.dns2 when
            // each is set and non-empty, so the array can be empty.
            if (!"live".equals(this.type)) {
                ArrayList arrayList = new ArrayList();
                String dns1 = DeviceUtils.getSystemProperty("net.dns1");
                if (!StringUtils.isNullOrEmpty(dns1)) {
                    arrayList.add(dns1);
                }
                String dns2 = DeviceUtils.getSystemProperty("net.dns2");
                if (!StringUtils.isNullOrEmpty(dns2)) {
                    arrayList.add(dns2);
                }
                json.put("dns", new JSONArray(arrayList));
            }
            json.put("actTime", this.actionTime);
            json.put("method", this.method);
            json.put("bufferTime", this.bufferTime);
            json.put("bufferCount", this.bufferCount);
            json.put("finalUrl", this.finalUrl);
        } catch (JSONException e) {
            Logger.errorThrowable(e);
        }
        return json.toString();
    }
}
