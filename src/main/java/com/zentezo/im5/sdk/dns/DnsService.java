package com.zentezo.im5.sdk.dns;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.sdk.core.IM5Configure;
import com.zentezo.im5.sdk.dns.bean.ResponseData;
import com.zentezo.im5.sdk.dns.bean.ResponseDns;
import com.zentezo.im5.sdk.eventBus.EventBus;
import com.zentezo.im5.sdk.events.Event;
import com.zentezo.im5.sdk.events.EventType;
import com.zentezo.im5.sdk.executor.Schedulers;
import com.zentezo.im5.sdk.storage.db.AppDnsStorage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Server addresses: the built-in ones for the configured environment are stored once, and replaced
 * by the app-DNS service's answer when the stored ones are past their update interval. A configured
 * link host (host:port) stands for both links' addresses instead.
 */
public class DnsService {

    private static final String TAG = "im5.DnsService";

    private String linkInfo;

    private static AppDnsStorage storage() {
        return AppDnsStorage.getInstance();
    }

    public void init(IM5Configure configure) {
        storage().setDefaultDns(new AppDnsConfig(configure.getServerEnv()));
        String linkHost = configure.getLinkHost();
        linkInfo = linkHost == null ? null : "{\"host\":[\"" + linkHost.replaceFirst(":\\d+$", "")
                + "\"],\"port\":[\"" + linkHost.replaceFirst(".*:", "") + "\"]}";
        if (linkInfo == null && storage().isAppDnsPastDate()) {
            Schedulers.getIoExecutor().execute(this::fetchAppDns);
        }
    }

    public String getLongLinkInfo() {
        return linkInfo != null ? linkInfo : storage().getLongLink();
    }

    public String getShortLinkInfo() {
        return linkInfo != null ? linkInfo : storage().getShortLink();
    }

    /** Host to weighted addresses of the long link servers (the idc section). */
    public String getBackupIps() {
        return storage().getIdc();
    }

    /** Addresses for host from the stored server list, heaviest first; none when it is not listed. */
    public String[] resolve(String host, boolean useStored) {
        List<String> ips = new ArrayList<>();
        String idc = storage().getIdc();
        if (useStored && !TextUtils.isEmpty(idc)) {
            try {
                JSONArray array = new JSONObject(idc).optJSONArray(host);
                List<JSONObject> entries = new ArrayList<>();
                for (int i = 0; array != null && i < array.length(); i++) {
                    entries.add(array.getJSONObject(i));
                }
                entries.sort((a, b) -> b.optInt("weight") - a.optInt("weight"));
                for (JSONObject entry : entries) {
                    ips.add(entry.optString("host"));
                }
            } catch (Exception e) {
                Logs.e(TAG, "resolve() " + e.getMessage());
            }
        }
        return ips.toArray(new String[0]);
    }

    /** Addresses HTTP-DNS gave for host while they are fresh; none otherwise. */
    public String[] resolveByHttpDns(String host) {
        if (storage().isHttpDnsPastDate()) {
            return new String[0];
        }
        return storage().getHttpDns(host);
    }

    /**
     * Asks the app-DNS service for the current addresses, stores them and reports them; a failure
     * keeps the stored ones.
     */
    private void fetchAppDns() {
        String url = storage().getAppDns();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logs.w(TAG, "fetchAppDns() http " + connection.getResponseCode());
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            ResponseDns dns = new ResponseDns();
            dns.time = System.currentTimeMillis();
            dns.decodeData = new Gson().fromJson(out.toString("UTF-8"), ResponseData.class);
            storage().saveAppDns(dns);
            EventBus.getDefault().post(new Event(EventType.EVENT_GET_APPDNS_SUCCESS,
                    storage().getLongLink(), storage().getShortLink(), storage().getIdc()));
        } catch (Exception e) {
            Logs.w(TAG, "fetchAppDns() " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
