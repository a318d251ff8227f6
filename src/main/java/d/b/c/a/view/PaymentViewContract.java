/*
 * View contract for a payment view, typed by channel and coin view holders. It covers checking the
 * agreement, showing and dismissing progress, showing coins, channels, balance and user info, and
 * reporting payment results.
 */
package d.b.c.a.view;

import com.dorvinia.lizhi.jalvalia.bean.GoldCoin;
import com.dorvinia.lizhi.jalvalia.bean.PayChannel;
import com.dorvinia.lizhi.jalvalia.view.ChannelVH;
import com.dorvinia.lizhi.jalvalia.view.CoinVH;

import java.util.List;

public interface PaymentViewContract<T extends ChannelVH, Y extends CoinVH> {

    boolean isCheckAgreement();

    void showMustAgreeProtocolToast();

    void showProgressDialog();

    void dissProgressDialog();

    void showSelectedCoin(GoldCoin coin, int position);

    void showSelectedPayChannel(PayChannel payChannel, int position);

    void showGoldCoins(List<GoldCoin> goldCoins);

    void setResult(int resultCode);

    void showPayFail();

    void showPaySuccess();

    /**
     * Takes the same balance and balanceOnly pair that a BalanceListener receives in onBalance.
     */
    void showBalance(long balance, boolean balanceOnly);

    void showEmptyView();

    void showUserInfo(String avatar, String nickName);

    void showPaymentList(List<PayChannel> payChannelList);

}
