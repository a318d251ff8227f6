package app.im.message;

import com.velmero.im.entity.ChannelInfo;
import com.dorvinia.cylavik.kit.base.bean.ChatMessage;

import app.event.ApiResult;
import io.reactivex.functions.Consumer;

/**
 * Opens the call dialog for the message sender once channel info arrives. A null payload shows
 * nothing and clears the busy flag.
 */
public final class ChannelInfoConsumer implements Consumer {

    public final String channelId;

    public final ChatMessage message;

    public final int position;

    @Override
    public void accept(Object t) {
        ApiResult it = (ApiResult) t;
        ChannelInfo info = (ChannelInfo) it.data;
        if (info != null) {
            // The info's channel id is overwritten with the caller's before the dialog gets it.
            info.setChannelId(this.channelId);
            CallDialogLauncher.Companion.getInstance().showCallDialog(this.message.getFromId(), info, this.position, true);
        } else {
            // No dialog opens, so the busy flag set for this invitation is cleared.
            CallDialogLauncher.callInProgress = false;
        }
    }

    public ChannelInfoConsumer(String channelId, ChatMessage message, int position) {
        this.channelId = channelId;
        this.message = message;
        this.position = position;
    }
}
