package com.talletra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.velmero.common.debug.EnvSwitchActivity;
import com.velmero.common.debug.LocalConfiger;
import com.velmero.common.login.AuthState;
import com.velmero.common.login.LoginManger;
import com.velmero.login.auth.AuthActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.security.Permission;
import java.util.Arrays;

import app.config2.SharedState;
import app.device.DeviceIdManager;
import app.home.task.LauncherLogger;
import app.home.task.init.StartupPermissionTask;
import app.record.core.permission.dispatch.PermissionBridgeActivity;
import app.server.ServerHosts;
import app.sp.ProviderSharedPreferences;

/**
 * The device id kept through the preferences provider, the permission library's request at the
 * app's start, and the server-environment picker.
 */
@RunWith(RobolectricTestRunner.class)
public class RemainingPartsTest {
    @Rule
    public final LocalServer local = new LocalServer();

    @Test
    public void deviceIdIsMadeOnceAndKeptThroughThePreferencesProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String id = (String) inNewProcess(DeviceIdManager.class).getField("deviceId").get(null);
        assertTrue(id, id.startsWith("N_"));
        assertEquals(id, Settings.System.getString(app.getContentResolver(), "cylavik_device_id"));
        // the provider's process keeps it in its preferences, and other processes read it through the provider
        assertEquals(id, app.getSharedPreferences("cylavik_deviceid", 0).getString("deviceid", null));
        assertEquals(id, new ProviderSharedPreferences(app, "cylavik_deviceid").getString("deviceid", null));

        // the next start reads it back from the provider, even with the system setting gone
        Settings.System.putString(app.getContentResolver(), "cylavik_device_id", "");
        assertEquals(id, inNewProcess(DeviceIdManager.class).getField("deviceId").get(null));
    }

    @Test
    public void startAsksForDeniedPermissionsAgainAndGoesOnWhenRefused() throws Exception {
        LauncherLogger.initialized.set(false);
        LoginManger.INSTANCE.getAuthInfo().setAuthState(AuthState.NEW);
        LoginManger.INSTANCE.getLoggedOut().set(false);
        // the camera was refused once before, so the system would show its rationale
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dg_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionBridgeActivity.class.getName(), ask.getComponent().getClassName());
        PermissionBridgeActivity bridge = Robolectric.buildActivity(PermissionBridgeActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(bridge).getLastRequestedPermission();
        String[] asked = new StartupPermissionTask(activity).permissions;
        assertArrayEquals(asked, request.requestedPermissions);
        Intent system = shadowOf(bridge).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", system.getAction());
        assertArrayEquals(asked, system.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));

        int[] refused = new int[asked.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        bridge.onRequestPermissionsResult(request.requestCode, asked, refused);
        assertTrue(bridge.isFinishing());
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull("the start stopped after the refusal", next);
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void envPickerSwitchesTheAppToAnotherEnvironmentOfConfJson() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedState.INSTANCE.setValue(null);
        Robolectric.buildActivity(EnvSwitchActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("环境切换：当前-local", shadowOf(dialog).getTitle().toString());
        int product = Arrays.asList(shadowOf(dialog).getItems()).indexOf("product");

        // the picker stores the choice and ends the process
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            shadowOf(dialog).clickOnItem(product);
            fail("the process goes on");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals("product", app.getSharedPreferences("server_env", 0).getString("currEnv", null));

        // the next process reads the hosts of that environment
        LocalConfiger.INSTANCE.getConfigurationMap().clear();
        assertEquals("https://api.example", inNewProcess(ServerHosts.class).getField("userHost").get(null));
        LocalConfiger.INSTANCE.getConfigurationMap().clear();
    }

    /** The class as a new process of the app first loads it: its statics are made again. */
    private static Class<?> inNewProcess(Class<?> type) throws Exception {
        ClassLoader app = type.getClassLoader();
        return new ClassLoader(app) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.equals(type.getName())) {
                    return super.loadClass(name, resolve);
                }
                try (InputStream in = app.getResourceAsStream(name.replace('.', '/') + ".class")) {
                    byte[] bytes = in.readAllBytes();
                    return defineClass(name, bytes, 0, bytes.length);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }
        }.loadClass(type.getName());
    }
}
