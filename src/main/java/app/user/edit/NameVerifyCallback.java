/*
 * Marks the current user's name verification status as 1 and sets result -1 (Activity.RESULT_OK)
 * on VerifyNameActivity. It does not finish the activity itself.
 */
package app.user.edit;

import com.velmero.common.entity.User;
import com.velmero.user.userinfo.edit.activity.VerifyNameActivity;
import io.reactivex.functions.Consumer;

public final class NameVerifyCallback<T> implements Consumer {
    public final VerifyNameActivity.NameVerifyListener owner;

    @Override
    public final void accept(Object object) {
        object = (User)object;
        ((User)object).setNameVerifyStatus(1);
        object = this.owner.owner;
        ((VerifyNameActivity)object).setResult(-1);
    }

    public NameVerifyCallback(VerifyNameActivity.NameVerifyListener nameVerifyListener) {
        this.owner = nameVerifyListener;
    }
}
