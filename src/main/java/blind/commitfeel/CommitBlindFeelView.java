/*
 * View side of the blind-feel commit screen: the presenter pushes time, location, theme, edit data
 * and images to it, and calls commitFinish after a successful submit.
 */
package blind.commitfeel;

import app.mvp.ActivityHost;
import com.velmero.blind.commitfeel.CommitBlindFeelContract;
import com.velmero.blind.entity.BlindAllInfo;

public interface CommitBlindFeelView extends ActivityHost<CommitBlindFeelContract.Presenter> {

    void showTime(String time);

    void showLocation(String location);

    void showTheme(String theme);

    void showEditView(BlindAllInfo info);

    void showCommitView();

    void addImage(String image);

    void commitFinish();
}
