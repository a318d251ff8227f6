/*
 * View contract for the coins history screen, driven by a MyCoinsHistoryContract presenter; it
 * either shows a whole history list or is told the list changed.
 */
package app.recharge.history;

import app.mvp.ActivityHost;
import com.velmero.recharge.data.entity.CoinsOrRedBeanHistory;
import com.velmero.recharge.history.MyCoinsHistoryContract;

import java.util.List;

public interface CoinsHistoryView extends ActivityHost<MyCoinsHistoryContract.Presenter> {
    void showCoinsHistory(List<CoinsOrRedBeanHistory> data);

    void notifyDataChange(List<CoinsOrRedBeanHistory> data);
}
