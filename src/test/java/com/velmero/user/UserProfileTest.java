package com.velmero.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.netease.nis.alivedetected.ActionType;
import com.netease.nis.alivedetected.AliveDetector;
import com.talletra.LocalServer;
import com.velmero.common.login.AuthInfo;
import com.velmero.common.login.LoginManger;
import com.velmero.common.ui.widget.wheelview.WheelView;
import com.velmero.user.userinfo.UserInfoActivity;
import com.velmero.user.userinfo.edit.EditInformationActivity;
import com.velmero.user.userinfo.edit.activity.EditJobActivity;
import com.velmero.user.userinfo.edit.activity.EditNameActivity;
import com.velmero.user.userinfo.edit.activity.VerifyHeaderActivity;
import com.velmero.user.userinfo.edit.activity.VerifyNameActivity;
import com.velmero.user.userinfo.edit.activity.YiDunDetectedActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.block.dialog.ConfirmDialog;
import app.user.UserManager;

/**
 * A signed-in user's profile jobs, through the screens against the API server stand-in: another
 * user's page (follow, unfollow, block, unblock), editing one's own profile with the pickers, a
 * name that review rejects, and the head and real-name verifications up to their server calls.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {
    @Rule
    public final LocalServer local = new LocalServer();
    private AuthInfo me;
    private AuthInfo other;

    @Before
    public void signIn() throws Exception {
        me = local.signUp("13800000001", "小满", 1);
        other = local.signUp("13800000002", "阿青", 0);
        LoginManger.INSTANCE.saveAuthInfo(me);
        // as the start-up's IM task does once signed in: the screens read the cached self user
        UserManager.INSTANCE.setCurrentUser(null);
        UserManager.INSTANCE.getUser().blockingFirst();
    }

    @Test
    public void anotherUsersPageFollowsUnfollowsBlocksAndUnblocks() throws Exception {
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("uid", other.getUserId())).setup().get();
        TextView follow = page.findViewById(R.id.user_info_txt_attention);
        await(() -> page.findViewById(R.id.ll_user_info_relation).getVisibility() == View.VISIBLE);
        assertEquals("阿青", ((TextView) page.findViewById(R.id.user_info_txv_name)).getText().toString());
        assertEquals(page.getString(R.string.user_attention), follow.getText().toString());

        follow.performClick();
        await(() -> relation("follow"));
        await(() -> follow.getText().toString().equals(page.getString(R.string.user_cancel_attention)));
        follow.performClick();
        await(() -> !relation("follow"));

        confirmBlockMenu(page, page.getString(R.string.user_block));
        await(() -> relation("block"));
        confirmBlockMenu(page, page.getString(R.string.user_cancel_block));
        await(() -> !relation("block"));
    }

    @Test
    public void theResidencePickerComesBackAsSuchWhenTheScreenIsRecreated() throws Exception {
        ActivityController<EditInformationActivity> screen = Robolectric.buildActivity(EditInformationActivity.class).setup();
        idle();
        screen.get().findViewById(R.id.user_info_reside).performClick();
        picker(screen.get(), "HomePickerDialog");
        screen.recreate(); // as on a rotation
        View reside = picker(screen.get(), "HomePickerDialog").requireView();
        assertEquals(screen.get().getString(R.string.user_info_edit_reside_dialog_title),
                ((TextView) reside.findViewById(R.id.dialog_txt_title)).getText().toString());
    }

    @Test
    public void pickedHeightBirthdayHomeAndJobShowOnOwnPageAfterReopening() throws Exception {
        EditInformationActivity screen = Robolectric.buildActivity(EditInformationActivity.class).setup().get();
        idle();

        screen.findViewById(R.id.user_info_height).performClick();
        View height = picker(screen, "HeightPickerDialog").requireView();
        ((WheelView) height.findViewById(R.id.dialog_user_edit_wheel)).setCurrentItem(175 - 140);
        height.findViewById(R.id.dialog_btn_ok).performClick();
        await(() -> self().get("height").getAsInt() == 175);

        screen.findViewById(R.id.info_edit_birthday).performClick();
        View date = picker(screen, "DatePickerDialog").requireView();
        ((WheelView) date.findViewById(R.id.dialog_date_year)).setCurrentItem(1995 - 1900);
        date.findViewById(R.id.dialog_btn_ok).performClick();
        await(() -> self().get("birthday").getAsString().equals("1995-01-01"));

        screen.findViewById(R.id.user_info_home).performClick();
        View home = picker(screen, "HomePickerDialog").requireView();
        WheelView province = home.findViewById(R.id.dialog_user_edit_province);
        province.setCurrentItem(4);
        province.itemSelectedListener.onWheelScrolled(4);
        ((WheelView) home.findViewById(R.id.dialog_user_edit_city)).setCurrentItem(1);
        home.findViewById(R.id.dialog_btn_ok).performClick();
        await(() -> self().get("hometownCity").getAsString().equals("唐山"));

        screen.findViewById(R.id.user_info_job).performClick();
        Intent jobIntent = shadowOf(screen).getNextStartedActivity();
        EditJobActivity jobs = Robolectric.buildActivity(EditJobActivity.class, jobIntent).setup().get();
        idle();
        ((RecyclerView) jobs.findViewById(R.id.info_edit_job_type_lsv)).getChildAt(1).performClick();
        idle();
        RecyclerView jobList = jobs.findViewById(R.id.info_edit_job_lsv);
        jobList.getChildAt(0).performClick();
        String job = ((TextView) jobList.getChildAt(0).findViewById(R.id.item_edit_job_txt)).getText().toString();
        tap(jobs, R.string.common_save);
        await(jobs::isFinishing);
        assertEquals(job, self().get("job").getAsString());
        shadowOf(screen).receiveResult(jobIntent, Activity.RESULT_OK, null);
        screen.finish();

        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        await(() -> value(page, R.id.user_info_txv_job).equals(job));
        assertEquals("175cm", value(page, R.id.user_info_txv_height));
        assertEquals("河北 唐山", value(page, R.id.user_info_txv_home));
        assertEquals(String.valueOf(Period.between(LocalDate.of(1995, 1, 1), LocalDate.now()).getYears()),
                ((TextView) page.findViewById(R.id.user_info_txv_age)).getText().toString());
    }

    @Test
    public void aPictureSetAsHeadKeepsTheFormerHeadInTheAlbum() throws Exception {
        String a = "http://127.0.0.1/a.jpg", b = "http://127.0.0.1/b.jpg", c = "http://127.0.0.1/c.jpg";
        local.post(local.host("userHost") + "/user/updateUserPortraitInfo", "{\"portrait\":\"" + a + "\",\"album\":\"" + b + "," + c + "\"}",
                me.getSessionKey());
        UserManager.INSTANCE.setCurrentUser(null);
        UserManager.INSTANCE.getUser().blockingFirst();
        EditInformationActivity screen = Robolectric.buildActivity(EditInformationActivity.class).setup().visible().get();
        idle();
        ((RecyclerView) screen.findViewById(R.id.info_edit_lay_album_lsv)).getChildAt(2).performClick();
        picker(screen, "EditAlbumDialog").requireView().findViewById(R.id.dialog_btn_set_header).performClick();
        screen.finish();
        await(() -> self().get("portrait").getAsString().equals(c));
        assertEquals(a + "," + b, self().get("album").getAsString());
    }

    @Test
    public void aMonthsLastDayStaysPickedWhenTheMonthTurnsToOneAsLong() throws Exception {
        EditInformationActivity screen = Robolectric.buildActivity(EditInformationActivity.class).setup().get();
        idle();

        screen.findViewById(R.id.info_edit_birthday).performClick();
        View date = picker(screen, "DatePickerDialog").requireView();
        ((WheelView) date.findViewById(R.id.dialog_date_day)).setCurrentItem(30);
        WheelView month = date.findViewById(R.id.dialog_date_month);
        month.setCurrentItem(2);
        month.itemSelectedListener.onWheelScrolled(2);
        date.findViewById(R.id.dialog_btn_ok).performClick();
        await(() -> self().get("birthday").getAsString().equals("1990-03-31"));
    }

    @Test
    public void aNameThatReviewRejectsIsRefused() throws Exception {
        local.server.markTextRejected("坏蛋");
        EditNameActivity screen = Robolectric.buildActivity(EditNameActivity.class).setup().get();
        await(() -> ((EditText) screen.findViewById(R.id.info_edit_name_edit)).getText().toString().equals("小满"));
        ((EditText) screen.findViewById(R.id.info_edit_name_edit)).setText("大坏蛋");
        tap(screen, R.string.common_save);
        await(() -> "昵称涉及敏感词汇，请重新输入".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("小满", self().get("nickname").getAsString());
    }

    @Test
    public void headVerificationPassesTheFaceCheckAndAsksTheServer() throws Exception {
        local.post(local.host("userHost") + "/user/updateUserPortraitInfo", "{\"portrait\":\"http://127.0.0.1/p.jpg\"}", me.getSessionKey());
        VerifyHeaderActivity verify = Robolectric.buildActivity(VerifyHeaderActivity.class).setup().get();
        await(() -> verify.findViewById(R.id.updateHeaderTxv) != null);
        tap(verify, R.string.user_verify_start);
        Intent check = shadowOf(verify).getNextStartedActivity();
        assertEquals(YiDunDetectedActivity.class.getName(), check.getComponent().getClassName());

        YiDunDetectedActivity face = Robolectric.buildActivity(YiDunDetectedActivity.class, check).setup().get();
        idle();
        for (ActionType action : face.actionTypes) {
            AliveDetector.getInstance().see(action);
            idle();
        }
        assertTrue(face.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(face).getResultCode());
        shadowOf(verify).receiveResult(check, Activity.RESULT_OK, shadowOf(face).getResultIntent());
        await(() -> self().get("portraitVerifyStatus").getAsInt() == 1);
        await(() -> verify.findViewById(R.id.updateHeaderTxv) == null);
    }

    @Test
    public void nameVerificationHandsOffToAlipayAndReturnsThroughItsLink() throws Exception {
        Intent alipay = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://"));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "com.eg.android.AlipayGphone";
        app.activityInfo.name = "Alipay";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(alipay, app);
        ActivityController<VerifyNameActivity> controller = Robolectric.buildActivity(VerifyNameActivity.class).setup();
        VerifyNameActivity verify = controller.get();
        await(() -> verify.findViewById(R.id.realNameEdit) != null);
        ((EditText) verify.findViewById(R.id.realNameEdit)).setText("张小满");
        ((EditText) verify.findViewById(R.id.idCardNumberEdit)).setText("11010519900101123X");
        verify.findViewById(R.id.tvStartVerify).performClick();
        Intent[] sent = new Intent[1];
        await(() -> (sent[0] = shadowOf(verify).getNextStartedActivity()) != null);
        assertTrue(sent[0].getData().toString().startsWith("alipays://platformapi/startapp"));

        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("flower://verify/name"));
        assertEquals(VerifyNameActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(back, 0).activityInfo.name);
        controller.newIntent(back);
        await(() -> self().get("nameVerifyStatus").getAsInt() == 1);
        await(() -> verify.findViewById(R.id.realNameEdit) == null);
    }

    /** Opens the more menu, taps block (its label as given) and confirms. */
    private void confirmBlockMenu(UserInfoActivity page, String label) throws Exception {
        page.findViewById(R.id.navigation_top_btn_more).performClick();
        View menu = picker(page, "MoreMenuDialog").requireView();
        TextView block = menu.findViewById(R.id.dialog_btn_block);
        assertEquals(label, block.getText().toString());
        block.performClick();
        idle();
        Dialog confirm = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ConfirmDialog && d.isShowing()) {
                confirm = d;
            }
        }
        confirm.findViewById(R.id.dialog_btn_ok).performClick();
    }

    /** Taps the view that shows this text, as the buttons without an id are reached. */
    private static void tap(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private boolean relation(String key) throws Exception {
        JsonObject info = local.post(local.host("userHost") + "/relation/info",
                "{\"userId\":\"" + other.getUserId() + "\"}", me.getSessionKey());
        return info.get(key).getAsBoolean();
    }

    private JsonObject self() throws Exception {
        return local.post(local.host("userHost") + "/user/getSelfUserInfo", "{}", me.getSessionKey());
    }

    private static String value(Activity page, int item) {
        return ((TextView) page.findViewById(item).findViewById(R.id.tv_info_value)).getText().toString();
    }

    private static DialogFragment picker(FragmentActivity activity, String tag) throws Exception {
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
