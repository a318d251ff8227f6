/*
 * Empty marker type that bounds BaseChatPresenter's view parameter and is extended by the view
 * contracts.
 */
package app.chat.presenter.base;

public interface Presenter {
}
