package com.velmero.recharge;

import static com.talletra.LocalServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.talletra.LocalServer;
import com.talletra.MainActivity;
import com.velmero.common.login.AuthInfo;
import com.velmero.common.login.LoginManger;
import com.velmero.recharge.history.RechargeHistory;
import com.velmero.recharge.history.redbean.RedBeanHistory;
import com.velmero.recharge.recharge.MyCoinsActivity;
import com.velmero.recharge.redbean.MyRedBeanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import app.pay.request.PayUrls;
import app.server.ServerHosts;
import app.user.UserManager;
import pay.alipay.AliPayWay;
import pay.query.OrderQuery;

/**
 * My coins of a signed-in user, opened from the me tab: balance and goods from the server stand-in,
 * recharges on its channels (unpaid unless the test pays the order), the histories and withdrawal.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoinsTest {
    @Rule
    public final LocalServer local = new LocalServer();

    @Test
    public void aRechargeOnEachChannelIsNotPaidAndTheBalanceStays() throws Exception {
        AuthInfo me = local.signUp("13800000011", "小满", 1);
        MyCoinsActivity coins = open(me, com.velmero.me.R.id.me_host_coin, MyCoinsActivity.class);
        RecyclerView goods = coins.findViewById(R.id.lsv_recharge_good);
        assertEquals(3, goods.getAdapter().getItemCount());
        assertEquals("60金币", row(goods, 0, R.id.item_recharge_good_name));
        assertEquals("￥6", row(goods, 0, R.id.item_recharge_good_price));

        RecyclerView channels = channels(coins);
        assertEquals("支付宝", row(channels, 0, R.id.tv_pay_channel_name));
        assertEquals("微信支付", row(channels, 1, R.id.tv_pay_channel_name));
        channels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_pay_channel_name).performClick();
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()) ? true : null);

        channels(coins).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_pay_channel_name).performClick();
        await(() -> coins.getString(R.string.jalvalia_pay_fail_weixin_support).equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertEquals("0", text(coins, R.id.me_my_coins));
        assertEquals(0, local.post(local.host("tradeHost") + "/account/info", "{}", me.getSessionKey()).get("coin").getAsInt());
    }

    @Test
    public void aPaidOrderGrowsTheBalanceAndTheHistoriesShowTheServers() throws Exception {
        AuthInfo me = local.signUp("13800000012", "小满", 1);
        AuthInfo other = local.signUp("13800000013", "阿远", 0);
        MyCoinsActivity coins = open(me, com.velmero.me.R.id.me_host_coin, MyCoinsActivity.class);
        OrderQuery before = AliPayWay.instance.orderQuery;
        PayTask.resultStatus = "9000";
        try {
            channels(coins).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_pay_channel_name).performClick();
            OrderQuery query = await(() -> AliPayWay.instance.orderQuery != before ? AliPayWay.instance.orderQuery : null);
            assertTrue(local.server.setOrderPaid(String.valueOf(query.orderId)));
            await(() -> "60".equals(text(coins, R.id.me_my_coins)) ? true : null);
            assertEquals(coins.getString(R.string.label_recharge_success_hint), ShadowToast.getTextOfLatestToast());
        } finally {
            PayTask.resultStatus = "6001";
        }

        local.post(local.host("baseUrl") + "/gift/send", "{\"toUid\":\"" + other.getUserId() + "\",\"id\":\"1\"}", me.getSessionKey());
        coins.findViewById(R.id.navigation_right_title).performClick();
        RechargeHistory history = Robolectric.buildActivity(RechargeHistory.class, next()).setup().visible().get();
        RecyclerView lines = await(() -> history.<RecyclerView>findViewById(R.id.recharge_history_lsv).getAdapter() != null ? history.findViewById(R.id.recharge_history_lsv) : null);
        assertEquals(2, lines.getAdapter().getItemCount());
        assertEquals("送给阿远玫瑰", row(lines, 0, R.id.tv_history_desc));
        assertEquals("-10金币", row(lines, 0, R.id.tv_history_price));
        assertEquals("充值", row(lines, 1, R.id.tv_history_desc));
        assertEquals("+60金币", row(lines, 1, R.id.tv_history_price));

        LoginManger.INSTANCE.saveAuthInfo(other);
        RedBeanHistory beans = Robolectric.buildActivity(RedBeanHistory.class).setup().visible().get();
        RecyclerView beanLines = await(() -> beans.<RecyclerView>findViewById(R.id.red_bean_history_lsv).getAdapter() != null ? beans.findViewById(R.id.red_bean_history_lsv) : null);
        assertEquals(1, beanLines.getAdapter().getItemCount());
        assertEquals("收到小满的玫瑰", row(beanLines, 0, R.id.tv_history_desc));
    }

    @Test
    public void withdrawalWithoutNameVerificationIsRefused() throws Exception {
        MyRedBeanActivity beans = open(local.signUp("13800000014", "小满", 1), com.velmero.me.R.id.me_host_score, MyRedBeanActivity.class);
        beans.findViewById(R.id.tv_cash_withdrawal).performClick();
        TextView message = await(() -> ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message));
        assertEquals(beans.getString(R.string.label_recharge_dialog_verify_msg), message.getText().toString());
    }

    /** Signs in, starts the app (consent given before), opens the me tab and the screen of its link. */
    private <T extends Activity> T open(AuthInfo user, int link, Class<T> screen) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PayUrls.baseUrl = ServerHosts.payHost;
        UserManager.INSTANCE.setCurrentUser(null);
        LocalServer.signIn(user);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        await(() -> home.<View>findViewById(com.velmero.me.R.id.btn_me)).performClick();
        await(() -> home.<View>findViewById(link)).performClick();
        T activity = Robolectric.buildActivity(screen, next()).setup().visible().get();
        if (activity instanceof MyCoinsActivity) {
            await(() -> text(activity, R.id.me_my_coins).isEmpty() ? null : true);
            await(() -> activity.<RecyclerView>findViewById(R.id.lsv_recharge_good).getAdapter());
        }
        return activity;
    }

    /** Clicks the first good's price and gives the channel list of the dialog that opens. */
    private static RecyclerView channels(MyCoinsActivity coins) {
        RecyclerView goods = coins.findViewById(R.id.lsv_recharge_good);
        await(() -> goods.findViewHolderForAdapterPosition(0)).itemView.findViewById(R.id.item_recharge_good_price).performClick();
        DialogFragment dialog = await(() -> {
            DialogFragment shown = (DialogFragment) coins.getSupportFragmentManager().findFragmentByTag("PayChannelDialog");
            return shown != null && shown.getDialog() != null && shown.getDialog().isShowing() ? shown : null;
        });
        RecyclerView list = dialog.getDialog().findViewById(R.id.rlv_pay_channel);
        await(() -> list.findViewHolderForAdapterPosition(1));
        return list;
    }

    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) await(() -> list.findViewHolderForAdapterPosition(position)).itemView.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent next() {
        return await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
