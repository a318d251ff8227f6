/*
 * On a successful gift-send result, refreshes the balance and sends a present message into the
 * private conversation with targetId. The message is built from the returned gift and result
 * fields and sent through the shared IM sender.
 */
package app.chat.present.dialog;

import com.velmero.im.chat.presenter.PresentPresenter;
import com.velmero.im.entity.PresentInfo;
import com.velmero.im.entity.SendPresentResult;
import com.velmero.im.entity.msgcontent.PresentContent;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;

import app.event.ApiResult;

import app.im.SendMessageHolder;

import io.reactivex.functions.Consumer;

public final class PresentSendConsumer implements Consumer {

    public final PresentPresenter presenter;
    public final String targetId;

    public PresentSendConsumer(final PresentPresenter presenter, final String targetId) {
        this.presenter = presenter;
        this.targetId = targetId;
    }

    @Override
    public final void accept(final Object result) {
        ApiResult apiResult = (ApiResult)result;
        if (apiResult.code == 0) {
            SendPresentResult sendPresentResult = (SendPresentResult) apiResult.data;
            // Null data after code 0 does nothing: no balance refresh and no message.
            if (sendPresentResult != null) {
                // The balance refresh is requested before the message is built and sent.
                presenter.refreshBalance();
                PresentContent content = new PresentContent();
                PresentInfo gift = sendPresentResult.getGift();
                // Each gift field has its own fallback for a null gift: id, name and icon become
                // null and coin becomes 0.0F. So a null gift still sends a message, with only the
                // send text and target integral filled.
                content.setId(gift != null ? gift.getId() : null);
                PresentInfo giftForCoin = sendPresentResult.getGift();
                content.setCoin(giftForCoin != null ? giftForCoin.getCoin() : 0.0F);
                PresentInfo giftForName = sendPresentResult.getGift();
                content.setName(giftForName != null ? giftForName.getName() : null);
                PresentInfo giftForIcon = sendPresentResult.getGift();
                content.setIcon(giftForIcon != null ? giftForIcon.getIcon() : null);
                content.setSendTxt(sendPresentResult.getSendTxt());
                content.setTargetIntegral(sendPresentResult.getTargetIntegral());
                // Always sent as a PRIVATE conversation addressed to the targetId given at
                // construction.
                SendMessageHolder.sender.sendMessage(IM5ConversationType.PRIVATE, targetId, content);
            }
        }
    }
}
