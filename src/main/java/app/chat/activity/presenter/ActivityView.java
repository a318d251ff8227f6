/*
 * View contract for activity screens: report an action's result code and message, and expose the
 * host FragmentActivity.
 */
package app.chat.activity.presenter;

import androidx.fragment.app.FragmentActivity;

import app.chat.presenter.base.Presenter;

public interface ActivityView extends Presenter {
    void showResult(int action, int result, String message);
    FragmentActivity getActivity();
}
