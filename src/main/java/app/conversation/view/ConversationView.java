/*
 * Conversation screen's view contract: an activity host for the conversation presenter that can
 * display a list of banners.
 */
package app.conversation.view;

import com.velmero.im.conversation.presenter.ConversationContract;
import com.velmero.im.entity.BannerInfo;

import java.util.List;

import app.mvp.ActivityHost;

public interface ConversationView extends ActivityHost<ConversationContract.Presenter> {
    void showBanners(List<BannerInfo> data);
}
