/*
 * View callbacks for showing a selected channel or coin with its list position, and for switching
 * a loading state.
 */
package d.b.c.a.view;

import com.dorvinia.lizhi.jalvalia.bean.GoldCoin;
import com.dorvinia.lizhi.jalvalia.bean.PayChannel;

public interface PaymentView {
    void showChannel(PayChannel payChannel, int position);

    void showCoin(GoldCoin coin, int coinPosition);

    void setLoading(boolean loading);
}
