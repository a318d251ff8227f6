/*
 * Holds the abstract presenter base type that the conversation screen's presenter extends.
 */
package com.velmero.im.conversation.presenter

import com.velmero.common.mvp.BasePresenter

class ConversationContract {
    abstract class Presenter : BasePresenter
}
