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
     * Keys are abbreviated, e.g. requestTime becomes "reqTime". Null string fields are left out,
     * because put with a null value removes the key.
     */
    public String toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("url", this.url);
            jSONObject.put("ip", this.ip);
            jSONObject.put("reqTime", this.requestTime);
            jSONObject.put("reqStartPos", this.requestStartPos);
            jSONObject.put("reqEndPos", this.requestEndPos);
            jSONObject.put("respTime", this.responseTime);
            jSONObject.put("respCode", this.responseCode);
            jSONObject.put("dissTime", this.disconnectTime);
            jSONObject.put("size", this.responseSize);
            jSONObject.put("networkType", this.networkType);
            jSONObject.put("cause", this.cause);
            jSONObject.put("type", this.type);
            // Only non-"live" records carry "dns", listing whichever of the two system DNS
            // properties are non-empty. The array may be empty.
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
                jSONObject.put("dns", new JSONArray(arrayList));
            }
            jSONObject.put("actTime", this.actionTime);
            jSONObject.put("method", this.method);
            jSONObject.put("bufferTime", this.bufferTime);
            jSONObject.put("bufferCount", this.bufferCount);
            jSONObject.put("finalUrl", this.finalUrl);
        } catch (JSONException e) {
            Logger.errorThrowable(e);
        }
        return jSONObject.toString();
    }
}
