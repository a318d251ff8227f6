/*
 * Push message callbacks. Push type 8 is reported both as filtered and as intercepted, and a click
 * does nothing here. Each received message is written as text to a named logger.
 */
package app.push;

import androidx.annotation.Nullable;

import com.dorvinia.lzpushbase.bean.PushMessage;
import com.dorvinia.lzpushbase.interfaces.IPushMsgListener;

import app.log.Logger;
import app.log.backend.LogSink;
import app.log.backend.QueuedLogger;
import app.text.AppUtils2;

public class PushMessageListener implements IPushMsgListener {
    public PushMessageListener(PushInitTask task) {
    }

    @Override
    public boolean isFilterCallBack(int pushType, @Nullable PushMessage message) {
        // Only push type 8 returns true; every other type returns false.
        return 8 == pushType;
    }

    @Override
    public void onMessageClick(int pushType, @Nullable PushMessage message) {
    }

    @Override
    public boolean intercept(int pushType) {
        return 8 == pushType;
    }

    @Override
    public void onMessageReceived(int pushType, @Nullable PushMessage message) {
        LogSink logSink = Logger.getLogger("LzPush");
        String prefix = "onMessageReceived() pushMessage：";
        // The logger returned for this name must be a QueuedLogger, or the cast throws
        // ClassCastException.
        QueuedLogger queuedLogger = (QueuedLogger) logSink;
        // The text is the prefix followed by the message's string form.
        String text = AppUtils2.newBuilderWith(prefix).append(message.toString()).toString();
        queuedLogger.info(text);
    }
}
