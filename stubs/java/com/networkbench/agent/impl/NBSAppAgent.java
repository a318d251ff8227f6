package com.networkbench.agent.impl;

import android.content.Context;

/**
 * Stand-in for the Tingyun APM agent's entry point (the SDK is not served by the registries here):
 * it keeps the licence key and the application context it is started with. The measurements are
 * reported to Tingyun's service, which is not part of this app, so nothing is sent.
 */
public final class NBSAppAgent {
    private static NBSAppAgent agent;

    private final String licenseKey;
    private Context context;

    private NBSAppAgent(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public static synchronized NBSAppAgent setLicenseKey(String licenseKey) {
        agent = new NBSAppAgent(licenseKey);
        return agent;
    }

    /** Starts the agent once; a later call keeps the first context. */
    public synchronized void start(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
    }
}
