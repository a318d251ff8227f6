/*
 * Event carrying only a message id, fixed at construction.
 */
package app.chat.event;

public final class MessageIdEvent {
    public final long messageId;

    public MessageIdEvent(long messageId) {
        super();
        this.messageId = messageId;
    }
}
