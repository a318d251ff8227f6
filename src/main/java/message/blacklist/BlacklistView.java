/*
 * Contract for the blacklist screen: show a blacklist, and redraw it after the presenter changes
 * that list.
 */
package message.blacklist;

import app.mvp.ActivityHost;

import com.velmero.message.blacklist.BlacklistContract;
import com.velmero.message.data.entity.Blacklist;

import java.util.List;

public interface BlacklistView extends ActivityHost<BlacklistContract.Presenter> {

    void showBlacklist(List<Blacklist> blacklist);

    void notifyDataChange(List<Blacklist> blacklist);

}
