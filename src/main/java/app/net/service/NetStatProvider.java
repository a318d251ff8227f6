package app.net.service;

import com.dorvinia.cylavik.quasafen.services.coreservices.NetStatWatch;

/**
 * Holds the watcher that network statistics are reported to; null until one is set.
 */
public class NetStatProvider {

    public static NetStatWatch netStatWatch;

    public static NetStatWatch getNetStatWatch() {
        return netStatWatch;
    }
}
