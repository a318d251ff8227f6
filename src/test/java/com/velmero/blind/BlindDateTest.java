package com.velmero.blind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.talletra.LocalServer;
import com.velmero.blind.commitfeel.CommitBlindFeelActivity;
import com.velmero.blind.corner.BlindCornerActivity;
import com.velmero.blind.feel.BlindFeelActivity;
import com.velmero.blind.prisanex.PrisaNexActivity;
import com.velmero.blind.ui.widget.BlindFeelInfoItem;
import com.velmero.common.login.AuthInfo;
import com.velmero.common.login.LoginManger;
import com.velmero.common.ui.widget.wheelview.WheelView;
import com.youth.banner.Banner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Blind dates: the corner feed and its flower:// links, a date review written, refused, saved and shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlindDateTest {
    @Rule
    public final LocalServer local = new LocalServer();

    private static final String FEEL = "那天我们在咖啡馆聊了很久，从喜欢的电影聊到小时候的趣事，她笑起来很好看，时间过得飞快，临走时还约好了下次一起去看展览，希望还有下一次。";

    /** a invites b from the chat and b accepts, as the chat's buttons do: one record for each. */
    private AuthInfo[] dated() throws Exception {
        AuthInfo a = local.signUp("13800000001", "小满", 1);
        AuthInfo b = local.signUp("13800000002", "阿青", 2);
        local.post(local.host("blindDateHost") + "/blind/create", "{\"targetUserId\":\"" + b.getUserId() + "\"}", a.getSessionKey());
        local.post(local.host("playHost") + "/blind/accept", "{\"targetUserId\":\"" + a.getUserId() + "\"}", b.getSessionKey());
        return new AuthInfo[]{a, b};
    }

    @Test
    public void cornerFeedShowsSharedReviewsAndItsFlowerLinkOpensTheDetail() throws Exception {
        AuthInfo b = dated()[1];
        String id = recordId(b);
        String photo = local.host("playHost") + "/files/p.jpg";
        local.post(local.host("playHost") + "/blind/event/info/save", "{\"id\":\"" + id + "\",\"photos\":[\"" + photo + "\",\"" + photo
                + "\",\"" + photo + "\"],\"time\":\"2021-05-01\",\"address\":\"上海上海\",\"theme\":\"咖啡\",\"feel\":\"" + FEEL + "\"}", b.getSessionKey());
        LoginManger.INSTANCE.saveAuthInfo(local.signUp("13800000003", "路人", 1));

        BlindCornerActivity corner = Robolectric.buildActivity(BlindCornerActivity.class).setup().get();
        RecyclerView feed = corner.findViewById(R.id.blind_corner_lsv);
        await("feed", () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 1 && feed.getChildCount() == 1);
        feed.getChildAt(0).findViewById(R.id.view_img).performClick();
        Intent detail = started(BlindFeelActivity.class);
        assertEquals(id, detail.getStringExtra("id"));
        BlindFeelActivity screen = Robolectric.buildActivity(BlindFeelActivity.class, detail).setup().get();
        await("detail", () -> FEEL.equals(((TextView) screen.findViewById(R.id.tv_blind_feel)).getText().toString()));
        assertEquals("#咖啡#", ((TextView) screen.findViewById(R.id.tv_blind_theme)).getText().toString());
    }

    @Test
    public void reviewNeedsThreePhotosAndFiftyCharactersThenShowsInMyRecordsAndItsDetail() throws Exception {
        LoginManger.INSTANCE.saveAuthInfo(dated()[0]);
        PrisaNexActivity records = Robolectric.buildActivity(PrisaNexActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.blind_lsv);
        await("records", () -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.tv_blind_input_feel).performClick();
        Intent commit = started(CommitBlindFeelActivity.class);
        CommitBlindFeelActivity screen = Robolectric.buildActivity(CommitBlindFeelActivity.class, commit).setup().get();
        RecyclerView grid = screen.findViewById(R.id.blind_feel_photo_lsv);
        await("commit form", () -> grid.getChildCount() >= 3);

        pick(screen, grid);
        pick(screen, grid);
        screen.findViewById(R.id.feel_info_item_time).performClick();
        ok(screen, "BlindDatePickerDialog");
        screen.findViewById(R.id.feel_info_item_location).performClick();
        ok(screen, "LocationPickerDialog");
        screen.findViewById(R.id.feel_info_item_theme).performClick();
        ok(screen, "ThemePickerDialog");
        submit(screen, FEEL);
        assertEquals("照片数量不正确", ShadowToast.getTextOfLatestToast());
        pick(screen, grid);
        submit(screen, FEEL.substring(0, 10));
        assertEquals("相亲感受文字太少", ShadowToast.getTextOfLatestToast());
        submit(screen, FEEL.substring(0, 60));
        await("saved", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        shadowOf(records).receiveResult(commit, Activity.RESULT_OK, null);
        await("my record", () -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.tv_blind_feel_content) != null);
        assertEquals(FEEL.substring(0, 60), ((TextView) list.getChildAt(0).findViewById(R.id.tv_blind_feel_content)).getText().toString());
        list.getChildAt(0).findViewById(R.id.ll_look_detail).performClick();
        BlindFeelActivity detail = Robolectric.buildActivity(BlindFeelActivity.class, started(BlindFeelActivity.class)).setup().get();
        await("detail", () -> FEEL.substring(0, 60).equals(((TextView) detail.findViewById(R.id.tv_blind_feel)).getText().toString()));
        assertEquals("#咖啡#", ((TextView) detail.findViewById(R.id.tv_blind_theme)).getText().toString());
        assertEquals(3, ((Banner<?, ?>) detail.findViewById(R.id.blind_feel_photo)).getRealCount());
    }

    @Test
    public void backingOutOfTheLocationPickerWhileItConfirmsLeavesThePlaceUnset() throws Exception {
        AuthInfo a = dated()[0];
        LoginManger.INSTANCE.saveAuthInfo(a);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommitBlindFeelActivity.class).putExtra("id", recordId(a));
        CommitBlindFeelActivity screen = Robolectric.buildActivity(CommitBlindFeelActivity.class, open).setup().get();
        RecyclerView grid = screen.findViewById(R.id.blind_feel_photo_lsv);
        await("commit form", () -> grid.getChildCount() >= 3);

        screen.findViewById(R.id.feel_info_item_location).performClick();
        await("LocationPickerDialog", () -> screen.getSupportFragmentManager().findFragmentByTag("LocationPickerDialog") instanceof DialogFragment
                && ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("LocationPickerDialog")).getView() != null);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("LocationPickerDialog");
        dialog.requireView().findViewById(R.id.dialog_btn_ok).performClick();
        dialog.requireDialog().onBackPressed();
        await("LocationPickerDialog closed", () -> screen.getSupportFragmentManager().findFragmentByTag("LocationPickerDialog") == null);
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((BlindFeelInfoItem) screen.findViewById(R.id.feel_info_item_location)).getValue());
    }

    @Test
    public void theThemePickerComesBackWithItsThemesWhenTheScreenIsRecreated() throws Exception {
        AuthInfo a = dated()[0];
        LoginManger.INSTANCE.saveAuthInfo(a);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommitBlindFeelActivity.class).putExtra("id", recordId(a));
        ActivityController<CommitBlindFeelActivity> form = Robolectric.buildActivity(CommitBlindFeelActivity.class, open).setup();
        form.get().findViewById(R.id.feel_info_item_theme).performClick();
        int themes = themeWheel(form.get()).getItemsCount();
        assertTrue(themes > 0);
        form.recreate(); // as on a rotation
        assertEquals(themes, themeWheel(form.get()).getItemsCount());
    }

    private static WheelView themeWheel(CommitBlindFeelActivity screen) throws Exception {
        await("ThemePickerDialog", () -> screen.getSupportFragmentManager().findFragmentByTag("ThemePickerDialog") instanceof DialogFragment
                && ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ThemePickerDialog")).getView() != null);
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ThemePickerDialog")).requireView().findViewById(R.id.dialog_theme_wheel);
    }

    /** The user's first record, from the page my records reads. */
    private String recordId(AuthInfo user) throws Exception {
        Request request = new Request.Builder().url(local.host("playHost") + "/blind/event/page?pageNumber=1")
                .header("sessionKey", user.getSessionKey()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonArray("data")
                    .get(0).getAsJsonObject().get("id").getAsString();
        }
    }

    /** An empty grid slot opens the picker; its result is a small picture file, which is uploaded. */
    private static void pick(CommitBlindFeelActivity screen, RecyclerView grid) throws Exception {
        int count = screen.getAlbumCase().getAdapter().getPhotos().size();
        grid.getChildAt(count).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        File file = new File(screen.getCacheDir(), "picked" + count + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc + count * 0x2000);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageItem item = new ImageItem();
        item.setUri(Uri.fromFile(file));
        shadowOf(screen).receiveResult(picker.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(Collections.singletonList(item))));
        await("upload", () -> screen.getAlbumCase().getAdapter().getPhotos().size() == count + 1);
    }

    /** Takes the first entry of a picker dialog. */
    private static void ok(CommitBlindFeelActivity screen, String tag) throws Exception {
        await(tag, () -> screen.getSupportFragmentManager().findFragmentByTag(tag) instanceof DialogFragment
                && ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getView() != null);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        dialog.requireView().findViewById(R.id.dialog_btn_ok).performClick();
        await(tag + " closed", () -> screen.getSupportFragmentManager().findFragmentByTag(tag) == null);
    }

    private static void submit(CommitBlindFeelActivity screen, String feel) throws Exception {
        ((EditText) screen.findViewById(R.id.tv_blind_feel_input)).setText(feel);
        screen.findViewById(com.velmero.common.R.id.navigation_right_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(Class<? extends Activity> screen) throws Exception {
        Intent[] found = new Intent[1];
        await(screen.getSimpleName(), () -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 200 && !ok; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            ok = done.getAsBoolean();
        }
        assertTrue(what, ok);
    }
}
