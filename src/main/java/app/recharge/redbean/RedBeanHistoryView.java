/*
 * View contract for the red bean history screen, driven by a MyRedBeanHistoryContract presenter;
 * it shows a whole list or is told the list changed.
 */
package app.recharge.redbean;

import app.mvp.ActivityHost;
import com.velmero.recharge.data.entity.CoinsOrRedBeanHistory;
import com.velmero.recharge.history.redbean.MyRedBeanHistoryContract;

import java.util.List;

public interface RedBeanHistoryView extends ActivityHost<MyRedBeanHistoryContract.Presenter> {
    void showRedBeanHistory(List<CoinsOrRedBeanHistory> data);

    void notifyDataChange(List<CoinsOrRedBeanHistory> data);
}
