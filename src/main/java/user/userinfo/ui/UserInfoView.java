package user.userinfo.ui;

import com.velmero.common.base.BaseActivity;
import com.velmero.common.entity.RelationInfo;
import com.velmero.common.entity.User;
import com.velmero.user.userinfo.UserInfoContract.Presenter;

import app.mvp.ActivityHost;

public interface UserInfoView extends ActivityHost<Presenter> {

    void showUserInfo(User user);

    void showRelation(RelationInfo relationInfo);

    void showMoreDialog(boolean withReport);

    /**
     * Id of the profile shown; empty for the own profile. Not getUserId, which Context declares.
     */
    String getUid();

    String getOfficial();

    /**
     * Narrows activity() to return a BaseActivity.
     */
    @Override
    BaseActivity activity();
}
