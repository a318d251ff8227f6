/*
 * Second step of the nickname save: copies the nickname held by the listener onto the User, then
 * sets result -1 and finishes the activity reached through the owner chain.
 */
package app.user.edit;

import com.velmero.common.entity.User;
import io.reactivex.functions.Consumer;

public final class NicknameSaveCallback<T> implements Consumer {
    public final NameSubmitCallback owner;

    @Override
    public final void accept(Object object) {
        object = (User)object;
        ((User)object).setNickname(this.owner.owner.nickname);
        this.owner.owner.owner.setResult(-1);
        this.owner.owner.owner.finish();
    }

    public NicknameSaveCallback(NameSubmitCallback nameSubmitCallback) {
        this.owner = nameSubmitCallback;
    }
}
