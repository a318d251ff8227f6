/*
 * View side of the home screen's contract: hides loading, shows a status code or a message, and
 * returns its activity.
 */
package app.home.contract;

import com.velmero.common.base.BaseActivity;
import com.talletra.home.HomeContract;

import app.mvp.ActivityHost;

public interface HomeView extends ActivityHost<HomeContract.Presenter> {


    void hideLoading();

    void showStatus(int status);
    void showMessage(String message);

    @Override
    BaseActivity activity();
}
