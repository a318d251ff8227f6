package com.velmero.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.talletra.LocalServer;
import com.talletra.MainActivity;
import com.velmero.common.login.AuthInfo;
import com.velmero.common.login.LoginManger;
import com.velmero.im.chat.ChatActivity;
import com.velmero.message.blacklist.BlacklistActivity;
import com.velmero.message.visitor.VisitorActivity;
import com.velmero.user.userinfo.UserInfoActivity;
import com.zentezo.im5.sdk.message.model.IM5TextMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The message tab's lists against the API server stand-in: a signed-in user's follows and fans (the
 * tabs of MessageFragment in MainActivity), visitors and blacklist (their activities), each row
 * opening /user/userInfo, and removing a blocked user.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListsTest {
    @Rule
    public final LocalServer local = new LocalServer();
    private AuthInfo me;
    private final AuthInfo[] others = new AuthInfo[4];

    /** A and B follow the user and the user them; A, B and C visit; the user blocks C and D. */
    @Before
    public void relations() throws Exception {
        me = local.signUp("13900000000", "小满", 1);
        String[] names = {"阿青", "白露", "苍苍", "丁香"};
        for (int i = 0; i < names.length; i++) {
            others[i] = local.signUp("1390000000" + (i + 1), names[i], 0);
        }
        for (int i = 0; i < 2; i++) {
            post("/relation/follow", others[i], me);
            post("/relation/follow", me, others[i]);
        }
        for (int i = 0; i < 3; i++) {
            post("/relation/visitor", others[i], me);
        }
        post("/relation/block", me, others[2]);
        post("/relation/block", me, others[3]);
        LoginManger.INSTANCE.saveAuthInfo(me);
        RuntimeEnvironment.getApplication().getSharedPreferences("provacy_agreement", 0).edit().putBoolean("accept", true).commit();
        // ARouter keeps the providers (the conversation tab's fragment) of the tests before
        Field providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
        providers.setAccessible(true);
        ((Map<?, ?>) providers.get(null)).clear();
    }

    @Test
    public void followsAndFansTabsShowTheServersRelations() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        await(() -> home.findViewById(com.talletra.R.id.btn_message) != null);
        home.findViewById(com.talletra.R.id.btn_message).performClick();
        await(() -> home.findViewById(R.id.message_tab_attention) != null);

        home.findViewById(R.id.message_tab_attention).performClick();
        RecyclerView follows = awaitRows(home, R.id.message_attention_lsv, 2);
        assertEquals(List.of("阿青", "白露"), names(follows));
        assertOpensUserInfo(follows, 0, others[0]);

        home.findViewById(R.id.message_tab_fans).performClick();
        RecyclerView fans = awaitRows(home, R.id.message_fans_lsv, 2);
        assertEquals(List.of("阿青", "白露"), names(fans));
        assertOpensUserInfo(fans, 1, others[1]);
    }

    @Test
    public void visitorsShowNewestFirst() throws Exception {
        VisitorActivity activity = Robolectric.buildActivity(VisitorActivity.class).setup().visible().get();
        RecyclerView visitors = awaitRows(activity, R.id.message_visitor_lsv, 3);
        assertEquals(List.of("苍苍", "白露", "阿青"), names(visitors));
        assertOpensUserInfo(visitors, 0, others[2]);
    }

    @Test
    public void blacklistShowsBlockedUsersAndRemovingOneReachesTheServer() throws Exception {
        BlacklistActivity activity = Robolectric.buildActivity(BlacklistActivity.class).setup().visible().get();
        RecyclerView blacklist = awaitRows(activity, R.id.message_blacklist_lsv, 2);
        assertEquals(List.of("苍苍", "丁香"), names(blacklist));
        assertOpensUserInfo(blacklist, 1, others[3]);

        blacklist.getChildAt(0).findViewById(R.id.txv_del).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> blacklist.getAdapter().getItemCount() == 1);
        assertEquals(List.of("丁香"), names(blacklist));
        assertFalse(local.post(local.host("userHost") + "/relation/info", "{\"userId\":\"" + others[2].getUserId() + "\"}",
                me.getSessionKey()).get("block").getAsBoolean());
    }

    @Test
    public void conversationTabShowsTheUsersImConversationsAndOpensAChat() throws Exception {
        // a text from each of two users, the second one newest
        for (int i = 0; i < 2; i++) {
            local.server.sendIm(others[i].getUserId(), me.getUserId(), 1, IM5TextMessage.obtain("你好" + i).encode());
            Thread.sleep(10);
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        await(() -> home.findViewById(com.talletra.R.id.btn_message) != null);
        home.findViewById(com.talletra.R.id.btn_message).performClick();
        List<View> rows = new ArrayList<>();
        await(() -> {
            rows.clear();
            RecyclerView list = home.findViewById(com.dorvinia.cylavik.kit.base.R.id.recycler_view);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(com.velmero.im.R.id.tv_username);
                if (name != null && name.length() > 0) {
                    rows.add(list.getChildAt(i));
                }
            }
            return rows.size() == 2;
        });
        // newest first, one unread message each
        assertEquals("白露", text(rows.get(0), com.velmero.im.R.id.tv_username));
        assertEquals("阿青", text(rows.get(1), com.velmero.im.R.id.tv_username));
        assertEquals("1", text(rows.get(0), com.velmero.im.R.id.tv_unread));

        // the tap lands on the row's content, inside the swipe menu's frame
        View tapped = rows.get(1).findViewById(com.velmero.im.R.id.tv_username);
        while (!tapped.hasOnClickListeners()) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(others[0].getUserId(), chat.getStringExtra("targetId"));
        assertEquals("阿青", chat.getStringExtra("nickname"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void post(String path, AuthInfo from, AuthInfo to) throws Exception {
        local.post(local.host("userHost") + path, "{\"userId\":\"" + to.getUserId() + "\"}", from.getSessionKey());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static RecyclerView awaitRows(Activity activity, int id, int rows) throws InterruptedException {
        await(() -> {
            RecyclerView list = activity.findViewById(id);
            return list != null && list.isShown() && list.getChildCount() >= rows;
        });
        return activity.findViewById(id);
    }

    private static List<String> names(RecyclerView list) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txv_name)).getText().toString());
        }
        return names;
    }

    /** Taps row i and sees /user/userInfo asked for with user's uid. */
    private static void assertOpensUserInfo(RecyclerView list, int i, AuthInfo user) {
        View row = list.getChildAt(i);
        View tap = row.findViewById(R.id.cl_black_item);
        (tap != null ? tap : row).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(user.getUserId(), next.getStringExtra("uid"));
    }
}
