/*
 * View contract for the coins recharge screen: the presenter side pushes recharge goods, balance
 * text and the available pay channels into it.
 */
package app.recharge.pay;

import app.mvp.ActivityHost;
import com.velmero.recharge.data.entity.RechargeGood;
import com.velmero.recharge.recharge.MyCoinsActivity;
import com.velmero.recharge.recharge.MyCoinsContract;
import com.dorvinia.lizhi.jalvalia.bean.PayChannel;

import java.util.List;

public interface MyCoinsView extends ActivityHost<MyCoinsContract.Presenter> {

    void showRechargeGoods(RechargeGood[] goods);

    void showBalance(String tokenText);

    /**
     * PayChannelLoader passes a listener that dispatches the payment for the channel the user
     * picks.
     */
    void showPayChannels(List<PayChannel> channels, MyCoinsActivity.PaySelectListener selectListener);
}
