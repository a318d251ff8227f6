/*
 * Publishes an updated User to the view model. It then sends the IM service a custom message
 * carrying the user's id, nickname and portrait.
 */
package user.userinfo.ui;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velmero.common.entity.User;
import com.velmero.common.router.service.IMManagerService;
import com.velmero.user.userinfo.UserInfoViewModel;

import io.reactivex.functions.Consumer;

public final class UserInfoUpdateConsumer<T> implements Consumer {

    public final UserInfoViewModel viewModel;

    public UserInfoUpdateConsumer(UserInfoViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Object t) {

        User user = (User) t;
        viewModel.getUser().setValue(user);
        // The IM service is looked up through ARouter on each call. The view model is updated
        // first, so the new user is already stored even if sending throws.
        ARouter.getInstance().navigation(IMManagerService.class)
                .sendCustomMessage(
                        user.getUserId(),
                        user.getNickname(),
                        user.getPortrait()
                );
    }

}
