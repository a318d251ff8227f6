/*
 * Second step of the signature save: copies the signature held by the listener onto the User, then
 * sets result -1 and finishes the activity reached through the owner chain.
 */
package app.user.edit;

import com.velmero.common.entity.User;
import io.reactivex.functions.Consumer;

public final class SignatureSaveCallback<T> implements Consumer {
    public final SignatureSubmitCallback owner;

    @Override
    public final void accept(Object object) {
        object = (User)object;
        ((User)object).setSignature(this.owner.owner.signature);
        this.owner.owner.owner.setResult(-1);
        this.owner.owner.owner.finish();
    }

    public SignatureSaveCallback(SignatureSubmitCallback signatureSubmitCallback) {
        this.owner = signatureSubmitCallback;
    }
}
