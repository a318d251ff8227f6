package com.talletra.host;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Application;
import android.app.Instrumentation;
import android.content.pm.PackageManager;

import com.talletra.LocalServer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.Arrays;
import java.util.List;

/**
 * The start as the host gives it, before the Application's onCreate: the API server stand-in
 * listens on the ports of conf.json's "local" environment (LocalServer), and the permissions of
 * the manifest that Android grants at install (its normal ones; Robolectric grants none) are held.
 */
@Implements(Instrumentation.class)
public class ShadowAppStart extends ShadowInstrumentation {
    /** The normal permissions (granted at install) among those that the manifest requests. */
    private static final List<String> NORMAL = Arrays.asList(Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK, Manifest.permission.GET_TASKS);

    @Implementation
    protected void callApplicationOnCreate(Application app) throws Exception {
        LocalServer.serve();
        String[] requested = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        for (String permission : requested == null ? new String[0] : requested) {
            if (NORMAL.contains(permission)) {
                shadowOf(app).grantPermissions(permission);
            }
        }
        reflector(InstrumentationDirect.class, realObject).callApplicationOnCreate(app);
    }

    @ForType(Instrumentation.class)
    interface InstrumentationDirect {
        @Direct
        void callApplicationOnCreate(Application app);
    }
}
