/*
 * View contract for conversation screens: result reporting, the host FragmentActivity, and a
 * refresh request.
 */
package app.chat.conversation.presenter;

import androidx.fragment.app.FragmentActivity;

import app.chat.presenter.base.Presenter;

public interface ConversationView extends Presenter {
    void showResult(int action, int result, String message);
    FragmentActivity getActivity();

    void refresh();
}
