/*
 * RxJava consumer that takes a User and loads its portrait into the chat screen's user image view,
 * using the shared image loader's default display.
 */
package app.chat.present.dialog;

import com.velmero.common.entity.User;
import com.velmero.im.chat.presenter.ChatImpl;

import app.image.glide.ImageLoaderProvider;

import io.reactivex.functions.Consumer;

public final class AvatarConsumer implements Consumer {

    public final ChatImpl chatImpl;

    public AvatarConsumer(final ChatImpl chatImpl) {
        this.chatImpl = chatImpl;
    }

    @Override
    public final void accept(final Object user) {
        // The argument is cast to User without a check, so any other emitted type throws
        // ClassCastException.
        ImageLoaderProvider.getInstance().loader.displayImageDefault(((User)user).getPortrait(), chatImpl.getViewBinding().ivUser);
    }
}
