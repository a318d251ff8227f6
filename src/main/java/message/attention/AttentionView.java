/*
 * Contract for the followers screen: show a follower list, and redraw it after the presenter
 * changes that list.
 */
package message.attention;

import app.mvp.ActivityHost;

import com.velmero.message.attention.AttentionContract;
import com.velmero.message.data.entity.Follower;

import java.util.List;

public interface AttentionView extends ActivityHost<AttentionContract.Presenter> {

    void showFollowers(List<Follower> followers);

    void notifyDataChange(List<Follower> followers);

}
