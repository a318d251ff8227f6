package com.velmero.login.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lzy.imagepicker.bean.ImageItem;
import com.talletra.LocalServer;
import com.talletra.MainActivity;
import com.velmero.common.login.AuthInfo;
import com.velmero.common.login.AuthState;
import com.velmero.common.login.LoginManger;
import com.velmero.login.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Sign-in through its screens against the API server stand-in: sign-up, sign-in and the refusals. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInTest {
    private static final String PHONE = "13900000001";

    @Rule
    public final LocalServer local = new LocalServer();

    @Test
    public void newPhoneSignsUpAndAKnownOneSignsInStraightToHome() throws Exception {
        LoginManger.INSTANCE.saveAuthInfo(new AuthInfo("", "", -2, -1));
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        auth.findViewById(R.id.login_btn_auth).performClick();
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());

        String code = requestCode(auth);
        type(auth, R.id.login_edit_verification, code.equals("000000") ? "111111" : "000000");
        auth.findViewById(R.id.login_btn_auth).performClick();
        String refused = auth.getString(R.string.login_tips_login_error);
        await(() -> refused.equals(ShadowToast.getTextOfLatestToast()) ? true : null);

        type(auth, R.id.login_edit_verification, code);
        auth.findViewById(R.id.login_btn_auth).performClick();
        await(() -> (View) auth.findViewById(R.id.login_lay_gender_girl)).performClick();
        auth.findViewById(R.id.login_btn_gender_next).performClick();
        idle();
        type(auth, R.id.login_edit_name, "小满");
        auth.findViewById(R.id.login_btn_name_next).performClick();
        await(() -> (View) auth.findViewById(R.id.login_header_img)).performClick();
        Intent picker = shadowOf(auth).getNextStartedActivityForResult().intent;
        shadowOf(auth).receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", portrait()));
        auth.findViewById(R.id.login_btn_register).performClick();
        await(() -> auth.isFinishing() ? true : null);
        assertEquals(AuthState.LOGIN, LoginManger.INSTANCE.getAuthState());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        String session = LoginManger.INSTANCE.getAuthInfo().getSessionKey();
        assertEquals("小满", local.post(local.host("userHost") + "/user/getSelfUserInfo", "{}", session).get("nickname").getAsString());

        // the known phone signs in straight to home, also on a screen that was recreated (a rotation)
        LoginManger.INSTANCE.saveAuthInfo(new AuthInfo("", "", -2, -1));
        AuthActivity again = Robolectric.buildActivity(AuthActivity.class).setup().recreate().get();
        type(again, R.id.login_edit_verification, requestCode(again));
        again.findViewById(R.id.login_btn_auth).performClick();
        await(() -> again.isFinishing() ? true : null);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private String requestCode(AuthActivity auth) throws Exception {
        type(auth, R.id.login_edit_phone, PHONE);
        auth.findViewById(R.id.login_txv_verification_code_get).performClick();
        String sent = auth.getString(R.string.login_verification_code_send_success);
        await(() -> sent.equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        return local.server.codeFor(PHONE);
    }

    private static ArrayList<ImageItem> portrait() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "portrait.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.setUri(Uri.fromFile(file));
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        return items;
    }

    private static void type(AuthActivity auth, int id, String text) {
        ((TextView) auth.findViewById(id)).setText(text);
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the answer from other threads is there. */
    private static <T> T await(Callable<T> what) throws Exception {
        for (int i = 0; i < 300; i++) {
            idle();
            T value = what.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
