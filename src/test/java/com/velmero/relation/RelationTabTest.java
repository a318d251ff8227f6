package com.velmero.relation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.talletra.LocalServer;
import com.talletra.MainActivity;
import com.velmero.blind.treasury.BlindTreasuryActivity;
import com.velmero.common.login.AuthInfo;
import com.velmero.common.login.LoginManger;
import com.velmero.relation.data.entity.RecommendUser;
import com.velmero.user.userinfo.UserInfoActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.block.dialog.BlindGuideBoyDialog;
import app.block.dialog.BlindGuideGirlDialog;
import app.home.task.init.StartupPermissionTask;
import app.location.LocationHelper;

/** The relation tab of a signed-in user, from the app's start, against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RelationTabTest {
    @Rule
    public final LocalServer local = new LocalServer();

    @Test
    public void cardsOfOtherUsersLikeDislikeUntilTheQuotaIsSpentAndTheTopCardOpensTheProfile() throws Exception {
        AuthInfo me = local.signUp("13900000000", "小雨", 1);
        Set<String> boys = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            boys.add(local.signUp("1390000001" + i, "阿" + i, 0).getUserId());
        }
        local.signUp("13900000020", "小云", 1);
        // eight of the day's ten free likes are spent already
        for (int i = 0; i < 8; i++) {
            String uid = local.signUp("1390000003" + i, "旧" + i, 0).getUserId();
            local.post(local.host("baseUrl") + "/play/like", "{\"uid\":\"" + uid + "\"}", me.getSessionKey());
        }
        ActivityController<MainActivity> home = launch(me);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BlindGuideGirlDialog, "the guide of a first sign-in");
        ShadowDialog.getLatestDialog().findViewById(com.velmero.common.R.id.tv_dialog_cancel).performClick();

        RelationFragment tab = tab(home);
        RecyclerView cards = tab.requireView().findViewById(R.id.rlv_recommend);
        TextView tips = tab.requireView().findViewById(R.id.likeTips);
        waitFor(() -> cards.isShown() && cards.getChildCount() == 4 && "今日剩余2次".contentEquals(tips.getText()), "four cards");
        Set<String> names = new HashSet<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            names.add(((TextView) cards.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        assertEquals(Set.of("阿0", "阿1", "阿2", "阿3"), names);
        String late = local.signUp("13900000014", "阿4", 0).getUserId();

        // the top card opens its user's profile
        List<RecommendUser> users = tab.getPresenter().getUsers();
        RecommendUser top = users.get(users.size() - 1);
        cards.getLayoutManager().findViewByPosition(users.size() - 1).performClick();
        Intent opened = nextStarted(RuntimeEnvironment.getApplication());
        assertEquals(UserInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(top.getUid(), opened.getStringExtra("uid"));

        // a dislike reaches the server
        View like = tab.requireView().findViewById(R.id.likeBtn);
        tab.requireView().findViewById(R.id.dislikeBtn).performClick();
        boys.remove(top.getUid());
        waitFor(() -> like.isEnabled() && local.server.disliked(me.getUserId(), top.getUid()), "the dislike");

        // two likes spend the free ones: the cost per like shows
        boys.remove(users.get(users.size() - 1).getUid());
        like.performClick();
        waitFor(() -> like.isEnabled() && "今日剩余1次".contentEquals(tips.getText()), "the first like");
        boys.remove(users.get(users.size() - 1).getUid());
        like.performClick();
        waitFor(() -> "10金币/次".contentEquals(tips.getText()), "the quota used up");
        // the pages asked for as cards ran short bring only the user who signed up since: no one is on two cards
        assertEquals(1, boys.size());
        boys.add(late);
        waitFor(() -> users.size() == 2 && boys.equals(users.stream().map(RecommendUser::getUid).collect(Collectors.toSet())), "the further pages");
    }

    @Test
    public void guideLinkOpensTheTreasuryLocationOffLeadsToSettingsAndASwipeLikes() throws Exception {
        AuthInfo me = local.signUp("13700000000", "阿木", 0);
        local.signUp("13700000001", "小禾", 1);
        LocationManager location = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ActivityController<MainActivity> home = launch(me);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BlindGuideBoyDialog, "the guide of a first sign-in");
        ShadowDialog.getLatestDialog().findViewById(com.velmero.common.R.id.tv_look_guider_boy).performClick();
        Intent treasury = nextStarted(home.get());
        assertEquals(BlindTreasuryActivity.class.getName(), treasury.getComponent().getClassName());
        assertEquals(0, treasury.getIntExtra("gender", -1));

        // back from the treasury, the tab asks for location
        shadowOf(home.get()).receiveResult(treasury, Activity.RESULT_OK, null);
        RelationFragment tab = tab(home);
        View locationView = tab.requireView().findViewById(R.id.locationView);
        waitFor(locationView::isShown, "the location view");
        tab.requireView().findViewById(R.id.openLocationBtn).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted(home.get()).getAction());

        // location turned on in settings: back on the tab, the cards load
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        home.pause().resume();
        RecyclerView cards = tab.requireView().findViewById(R.id.rlv_recommend);
        waitFor(() -> cards.isShown() && cards.getChildCount() == 1 && !locationView.isShown(), "the cards");
        assertEquals("小禾", ((TextView) cards.getChildAt(0).findViewById(R.id.name)).getText().toString());

        // the card swiped right is liked
        float x = cards.getWidth() / 2f;
        float y = cards.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            cards.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + i * x / 8, y, 0));
        }
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + 10 * x / 8, y, 0));
        TextView tips = tab.requireView().findViewById(R.id.likeTips);
        waitFor(() -> "今日剩余9次".contentEquals(tips.getText()), "the swiped like");
    }

    /** Signed in as me, with consent given, permissions granted and a location set, the app starts. */
    private ActivityController<MainActivity> launch(AuthInfo me) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("provacy_agreement", 0).edit().putBoolean("accept", true).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(new StartupPermissionTask(app).permissions);
        // the app keeps one location client for its process, which tests share: its setting goes where it reads
        Field client = AMapLocationClient.class.getDeclaredField("context");
        client.setAccessible(true);
        for (Context c : new Context[] {app, (Context) client.get(LocationHelper.INSTANCE.getLocationClient())}) {
            c.getSharedPreferences(AMapLocationClient.PREFS_NAME, 0).edit().putString("latitude", "30.27")
                    .putString("longitude", "120.15").putString("province", "浙江省").putString("city", "杭州市").commit();
        }
        // earlier tests' relation tabs stay on the process's event bus: each would load this user's cards at sign-in
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            if (subscriber instanceof RelationPresenter) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
        LoginManger.INSTANCE.saveAuthInfo(me);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup().visible();
        waitFor(() -> home.get().getSupportFragmentManager().findFragmentById(com.talletra.R.id.fragment_container) != null, "the home tabs");
        return home;
    }

    private static RelationFragment tab(ActivityController<MainActivity> home) {
        return (RelationFragment) home.get().getSupportFragmentManager().findFragmentById(com.talletra.R.id.fragment_container);
    }

    private static Intent nextStarted(Context context) throws Exception {
        List<Intent> found = new ArrayList<>();
        waitFor(() -> {
            Intent next = context instanceof Activity ? shadowOf((Activity) context).getNextStartedActivity()
                    : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && found.add(next);
        }, "a started screen");
        return found.get(0);
    }

    /** Runs the main thread (its clock too, for animations) until the condition holds. */
    private static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        boolean holds = condition.getAsBoolean();
        for (int i = 0; i < 200 && !holds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            holds = condition.getAsBoolean();
        }
        assertTrue("no " + what, holds);
    }
}
