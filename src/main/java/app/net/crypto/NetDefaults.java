package app.net.crypto;

import android.content.Context;

import com.dorvinia.cylavik.quasafen.model.DnsCacheModel;
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress;
import com.google.gson.Gson;

import java.net.URL;

import app.util.AppContext;

/**
 * The addresses resolved before for a URL's host, from the DNS cache that InAddress.saveDnsCache keeps.
 */
public class NetDefaults {

    /**
     * The cached addresses of the URL's host with its port, or null when none are cached or the URL
     * can't be read.
     */
    public static InAddress[] getInAddressFromUrl(String url, boolean backup) {
        try {
            URL u = new URL(url);
            String json = AppContext.context.getSharedPreferences("PUSH_SERVER_SP_NAME", Context.MODE_PRIVATE)
                    .getString(u.getHost(), "");
            DnsCacheModel cache = new Gson().fromJson(json, DnsCacheModel.class);
            if (cache == null || cache.addresses == null) {
                return null;
            }
            int port = u.getPort() > 0 ? u.getPort() : u.getDefaultPort();
            return InAddress.Companion.toInAddress(u.getHost(), cache.addresses, new int[]{port});
        } catch (Exception e) {
            return null;
        }
    }
}
