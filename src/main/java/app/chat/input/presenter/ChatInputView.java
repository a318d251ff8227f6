/*
 * Marker view contract for the chat input presenter; it adds no methods.
 */
package app.chat.input.presenter;

import app.chat.presenter.base.Presenter;

public interface ChatInputView extends Presenter {
}
