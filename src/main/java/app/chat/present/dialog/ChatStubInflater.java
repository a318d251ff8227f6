/*
 * Inflate listener for a chat ViewStub; when the stub inflates, it marks the chat as loaded and
 * passes the inflated view to it as the content view.
 */
package app.chat.present.dialog;

import android.view.View;
import android.view.ViewStub;

import com.velmero.im.chat.presenter.ChatImpl;

public final class ChatStubInflater implements ViewStub.OnInflateListener {

    public final ChatImpl chatImpl;

    public ChatStubInflater(final ChatImpl chatImpl) {
        this.chatImpl = chatImpl;
    }

    @Override
    public final void onInflate(final ViewStub stub, final View inflated) {
        chatImpl.setLoaded(true);
        chatImpl.setContentView(inflated);
    }
}
