/*
 * Me-screen view contract: hosts its presenter and displays the combined user info.
 */
package app.me.view;

import com.velmero.me.MeContract;
import com.velmero.me.data.entity.CompositeUserInfo;

import app.mvp.ActivityHost;

public interface MeView extends ActivityHost<MeContract.Presenter> {
    void showUserInfo(CompositeUserInfo info);
}
