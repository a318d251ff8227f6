/*
 * ARouter service implementation that forwards IM login, logout and user-info updates straight to
 * the IM manager singleton; init does nothing.
 */
package app.im.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velmero.common.router.service.IMManagerService;
import com.velmero.im.IMManager;

@Route(path = "/im/IMManagerServiceImpl")
public final class IMManagerProvider implements IMManagerService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void login() {
        IMManager.INSTANCE.getTokenAndLoginIM();
    }

    @Override
    public void logout() {
        IMManager.INSTANCE.logoutIM();
    }

    @Override
    public void sendCustomMessage(String userId, String nickname, String headImg) {
        IMManager.INSTANCE.setIMUserInfo(userId, nickname, headImg);
    }
}
