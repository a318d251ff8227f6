/*
 * Declares the calls the relation presenter makes on its screen: tips, intro animation, empty and
 * location prompts, and the two user card list updates.
 */
package app.relation.view;

import androidx.fragment.app.Fragment;

import app.mvp.ActivityHost;

import com.velmero.relation.RelationContract.Presenter;
import com.velmero.relation.data.entity.RecommendUser;

import java.util.List;

public interface RelationView extends ActivityHost<Presenter> {

    void hideLikeTip();

    void playIntroAnimation();

    void hideEmptyAndLocationViews();

    void setLikeTipsText(String msg);

    void showCardsWithIntro();

    void showLocationPrompt();

    void showEmptyView();

    /**
     * Receives the presenter's whole list after new users are put at its head, not only the new
     * batch.
     */
    void showMoreUsers(List<RecommendUser> users);

    // 刷新
    void showUsers(List<RecommendUser> users);

    Fragment getFragment();
}
