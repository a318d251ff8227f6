/*
 * Calls the edit-information presenter makes on its view: add an image from a local path, and show
 * a User.
 */
package user.userinfo.edit;

import com.velmero.common.entity.User;
import com.velmero.user.userinfo.edit.EditInformationContract.Presenter;

import app.mvp.ActivityHost;

public interface EditInformationView extends ActivityHost<Presenter> {

    void addImage(String localPath, boolean renewPortrait);

    void showUserInfo(User user);
}
