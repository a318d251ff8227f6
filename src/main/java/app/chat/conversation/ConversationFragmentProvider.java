/*
 * ARouter service that supplies the conversation list fragment; the fragment is built with the
 * provider, so every getFragment call returns that same instance.
 */
package app.chat.conversation;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velmero.common.router.service.ConversationFragmentService;
import com.velmero.im.conversation.ConversationListFragmentImpl;

@Route(path = "/im/ConversationFragmentServiceImpl")
public final class ConversationFragmentProvider implements ConversationFragmentService {

    public final ConversationListFragmentImpl conversationFragment = new ConversationListFragmentImpl();

    /**
     * Does nothing; the fragment already exists before any call.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public Fragment getFragment() {
        return conversationFragment;
    }
}
