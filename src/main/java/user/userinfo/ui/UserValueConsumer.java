/*
 * Pushes the User carried in an API result into the view model's user holder.
 */
package user.userinfo.ui;

import app.event.ApiResult;

import com.velmero.common.entity.User;
import com.velmero.user.userinfo.UserInfoViewModel;

import io.reactivex.functions.Consumer;

public final class UserValueConsumer<T> implements Consumer {

    public final UserInfoViewModel viewModel;

    public UserValueConsumer(UserInfoViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Object t) {
        User user = (User) ((ApiResult) t).data;
        // A null payload is ignored, so the previously held user stays in place.
        if (user != null) {
            viewModel.getUser().setValue(user);
        }
    }
}
