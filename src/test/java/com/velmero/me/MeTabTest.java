package com.velmero.me;

import static com.talletra.LocalServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.bean.ImageItem;
import com.talletra.LocalServer;
import com.talletra.MainActivity;
import com.velmero.common.login.AuthInfo;
import com.velmero.me.feedback.ReportActivity;
import com.velmero.me.setting.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import app.config.ConfigManager;
import app.user.UserManager;

/**
 * The me tab of a signed-in user, opened from the home tabs as the app does: its summary from the
 * server stand-in, its links, settings (phone, cache, logout), feedback and reporting a user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTabTest {
    @Rule
    public final LocalServer local = new LocalServer();

    @Test
    public void meTabShowsTheServersSummaryAndEachLinkOpensItsScreen() throws Exception {
        AuthInfo me = local.signUp("13800000001", "小满", 1);
        AuthInfo other = local.signUp("13800000002", "阿远", 0);
        local.post(local.host("userHost") + "/relation/visitor", "{\"userId\":\"" + me.getUserId() + "\"}", other.getSessionKey());
        local.post(local.host("userHost") + "/relation/block", "{\"userId\":\"" + other.getUserId() + "\"}", me.getSessionKey());
        MainActivity home = meTab(me);
        JsonObject held = local.post(local.host("userHost") + "/user/compositeUserInfo", "{}", me.getSessionKey());
        assertEquals(held.get("nickName").getAsString(), text(home, R.id.me_txt_name));
        assertEquals("欢聊号: " + held.get("band").getAsString(), text(home, R.id.me_txt_id));
        assertEquals(held.get("integral").getAsString(), count(home, R.id.me_host_score));
        assertEquals(held.get("coin").getAsString(), count(home, R.id.me_host_coin));
        assertEquals("+1", count(home, R.id.me_host_visit));

        assertEquals(com.velmero.user.userinfo.UserInfoActivity.class.getName(), opened(home, R.id.me_lay_header).getComponent().getClassName());
        assertEquals(com.velmero.recharge.recharge.MyCoinsActivity.class.getName(), opened(home, R.id.me_host_coin).getComponent().getClassName());
        assertEquals(com.velmero.blind.prisanex.PrisaNexActivity.class.getName(), opened(home, R.id.me_host_meeting).getComponent().getClassName());
        assertEquals(com.velmero.recharge.redbean.MyRedBeanActivity.class.getName(), opened(home, R.id.me_host_score).getComponent().getClassName());
        assertEquals(com.velmero.message.visitor.VisitorActivity.class.getName(), opened(home, R.id.me_host_visit).getComponent().getClassName());
        Intent treasury = opened(home, R.id.me_host_meting);
        assertEquals(com.velmero.blind.treasury.BlindTreasuryActivity.class.getName(), treasury.getComponent().getClassName());
        assertEquals(1, treasury.getIntExtra("gender", -1));
        assertEquals(com.velmero.me.feedback.FeedbackActivity.class.getName(), opened(home, R.id.me_host_help).getComponent().getClassName());
        Intent setting = opened(home, R.id.me_host_setting);
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        assertEquals(1, setting.getIntExtra("blockCount", 0));
    }

    @Test
    public void settingsShowTheMaskedPhoneClearTheCacheAndLogOutToSignIn() throws Exception {
        MainActivity home = meTab(local.signUp("13912345678", "小满", 1));
        File cached = new File(home.getCacheDir(), "image/a.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, opened(home, R.id.me_host_setting)).setup().get();
        assertEquals("139****5678", await(() -> text(setting, R.id.phoneItem, R.id.message).isEmpty() ? null : text(setting, R.id.phoneItem, R.id.message)));
        assertNotEquals(Formatter.formatFileSize(setting, 0), text(setting, R.id.clearCacheItem, R.id.message));
        setting.findViewById(R.id.clearCacheItem).performClick();
        confirm();
        assertEquals(Formatter.formatFileSize(setting, 0), text(setting, R.id.clearCacheItem, R.id.message));
        assertFalse(cached.exists());

        assertEquals(com.velmero.message.blacklist.BlacklistActivity.class.getName(), opened(setting, R.id.blacklistItem).getComponent().getClassName());
        ViewGroup items = (ViewGroup) setting.findViewById(R.id.blacklistItem).getParent();
        items.getChildAt(3).performClick();
        assertEquals(com.velmero.me.setting.NotificationManagerActivity.class.getName(), next().getComponent().getClassName());
        items.getChildAt(5).performClick();
        assertEquals(com.velmero.me.setting.AboutUsActivity.class.getName(), next().getComponent().getClassName());

        setting.findViewById(R.id.tv_logout).performClick();
        confirm();
        assertTrue(setting.isFinishing());
        assertEquals(com.velmero.login.auth.AuthActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void feedbackCopiesTheAccountNameAndOpensWeChat() {
        Activity feedback = Robolectric.buildActivity(com.velmero.me.feedback.FeedbackActivity.class).setup().get();
        ((ViewGroup) ((ViewGroup) feedback.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        confirm();
        assertEquals("com.tencent.mm", next().getComponent().getPackageName());
        ClipboardManager clipboard = (ClipboardManager) feedback.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("示例应用", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aReportWithAReasonReachesTheServerAndOneWithoutIsRefused() throws Exception {
        AuthInfo me = local.signUp("13800000003", "小满", 1);
        AuthInfo target = local.signUp("13800000004", "阿远", 0);
        meTab(me);
        String reasons = await(() -> ConfigManager.INSTANCE.getNormals().get("reportReasons"));
        ReportActivity report = reportWithPicture(target.getUserId());

        View send = ((ViewGroup) report.findViewById(R.id.reasonLsv).getParent()).getChildAt(3);
        send.performClick();
        assertEquals("请您确认并勾选举报类型", ShadowToast.getTextOfLatestToast());
        assertTrue(local.server.reports().isEmpty());

        RecyclerView list = report.findViewById(R.id.reasonLsv);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        send.performClick();
        Map<String, String> sent = await(() -> local.server.reports().isEmpty() ? null : local.server.reports().get(0));
        assertEquals(reasons.split(",")[1], sent.get("reason"));
        assertEquals(target.getUserId(), sent.get("targetUserId"));
        assertTrue(sent.get("picUrl"), sent.get("picUrl").contains("/files/"));
        await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
    }

    @Test
    public void aReportTheServerRefusesIsNotCalledASuccess() throws Exception {
        meTab(local.signUp("13800000005", "小满", 1));
        await(() -> ConfigManager.INSTANCE.getNormals().get("reportReasons"));
        ReportActivity report = reportWithPicture("no-such-user");
        Dialog loading = ShadowDialog.getLatestDialog();

        RecyclerView list = report.findViewById(R.id.reasonLsv);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((ViewGroup) list.getParent()).getChildAt(3).performClick();
        Dialog sending = ShadowDialog.getLatestDialog();
        assertNotEquals(loading, sending);
        await(() -> sending.isShowing() ? null : true);
        assertNotEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
    }

    /** Opens the report screen for userId and picks a picture, whose upload ends with its loading dialog. */
    private ReportActivity reportWithPicture(String userId) throws Exception {
        ARouter.getInstance().build("/feedback/ReportActivity").withString("userId", userId).navigation();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, next()).setup().visible().get();

        report.findViewById(R.id.img_pic).performClick();
        File shot = new File(report.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.width = 40;
        item.height = 40;
        item.setUri(Uri.fromFile(shot));
        shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivityForResult().intent, 1004,
                new Intent().putExtra("extra_result_items", new ArrayList<>(Collections.singletonList(item))));
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> loading.isShowing() ? null : true);
        return report;
    }

    /** Signs in as user, starts the app (consent given before) and opens the me tab. */
    private MainActivity meTab(AuthInfo user) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserManager.INSTANCE.setCurrentUser(null);
        LocalServer.signIn(user);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        await(() -> home.<View>findViewById(R.id.btn_me)).performClick();
        await(() -> text(home, R.id.me_txt_name).isEmpty() ? null : true);
        return home;
    }

    private static Intent opened(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return next();
    }

    private static Intent next() {
        return await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int... ids) {
        View view = activity.findViewById(ids[0]);
        for (int i = 1; i < ids.length && view != null; i++) {
            view = view.findViewById(ids[i]);
        }
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    private static String count(Activity activity, int id) {
        return text(activity, id, R.id.count);
    }
}
