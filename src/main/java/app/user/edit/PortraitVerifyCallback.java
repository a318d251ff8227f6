/*
 * Marks the current user's portrait verification status as 1, then asks VerifyHeaderActivity to
 * re-check that status, so the screen reflects the update.
 */
package app.user.edit;

import com.velmero.common.entity.User;
import com.velmero.user.userinfo.edit.activity.VerifyHeaderActivity;
import io.reactivex.functions.Consumer;

public final class PortraitVerifyCallback<T> implements Consumer {
    public final VerifyHeaderActivity.PortraitVerifyListener owner;

    @Override
    public final void accept(Object object) {
        object = (User)object;
        ((User)object).setPortraitVerifyStatus(1);
        this.owner.owner.checkPortraitStatus();
    }

    public PortraitVerifyCallback(VerifyHeaderActivity.PortraitVerifyListener portraitVerifyListener) {
        this.owner = portraitVerifyListener;
    }
}
