/*
 * Stand-in for the MSA OAID SDK's entry point (com.bun.miitmdid, a vendor aar that no registry
 * serves). The device's advertising ids are read from the secure settings "oaid", "vaid" and
 * "aaid"; a device without an "oaid" setting is reported as unsupported. The listener is called
 * before InitSdk returns.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {

    /** The call succeeded and the listener has been answered. */
    public static final int INIT_OK = 0;
    /** The device does not support the ids. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        final String oaid = read(context, "oaid");
        if (oaid == null || oaid.isEmpty()) {
            listener.OnSupport(false, null);
            return INIT_ERROR_DEVICE_NOSUPPORT;
        }
        final String vaid = read(context, "vaid");
        final String aaid = read(context, "aaid");
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }

            @Override
            public String getVAID() {
                return vaid == null ? "" : vaid;
            }

            @Override
            public String getAAID() {
                return aaid == null ? "" : aaid;
            }
        });
        return INIT_OK;
    }

    private static String read(Context context, String name) {
        return Settings.Secure.getString(context.getContentResolver(), name);
    }
}
