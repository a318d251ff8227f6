package com.talletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talletra.ui.widget.BottomNavigationButton;
import com.velmero.common.login.AuthState;
import com.velmero.common.login.LoginManger;
import com.velmero.login.auth.AuthActivity;
import com.velmero.relation.RelationFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.home.task.LauncherLogger;
import app.home.task.init.StartupPermissionTask;

/**
 * Starts the app as its manifest does (AppShell, then the launcher MainActivity) and keeps what a
 * user sees first in target/start: screen.png and texts.txt. The README's start command runs it,
 * with the API server stand-in running behind the "local" environment (LocalServer).
 * After consent a guest is sent to sign-in; once signed in, a later launch shows the home tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Rule
    public final LocalServer local = new LocalServer();

    @Test
    public void firstStartAsksConsentSendsAGuestToSignInAndASignedInUserHome() throws Exception {
        // the process's first start, by a guest, whatever ran before in this JVM
        LauncherLogger.initialized.set(false);
        LoginManger.INSTANCE.getAuthInfo().setAuthState(AuthState.NEW);
        LoginManger.INSTANCE.getLoggedOut().set(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the privacy dialog", dialog);
        String texts = keep(activity.getWindow().getDecorView(), dialog.getWindow().getDecorView());
        assertTrue(texts, texts.contains("《隐私协议》及《用户协议》"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(new StartupPermissionTask(activity).permissions);
        dialog.findViewById(R.id.dg_agree).performClick();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull("no screen after consent", next);
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());

        // signed in, a later launch goes straight to the home tabs
        LoginManger.INSTANCE.saveAuthInfo(local.signUp("13800000000", "小满", 1));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.findViewById(R.id.btn_message) instanceof BottomNavigationButton);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof RelationFragment);
    }

    /** Draws the window and the dialog over it into screen.png, and lists the texts shown. */
    private static String keep(View window, View dialog) throws Exception {
        File dir = new File("target/start");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        window.draw(canvas);
        canvas.translate((window.getWidth() - dialog.getWidth()) / 2f, (window.getHeight() - dialog.getHeight()) / 2f);
        dialog.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collect(dialog, texts);
        Files.write(new File(dir, "texts.txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("Start screen (target/start/screen.png):\n" + texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
