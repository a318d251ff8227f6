/*
 * Wraps one replenish message content in a final field, set at construction.
 */
package app.message.model;

import com.velmero.im.entity.msgcontent.ReplenishContent;

public final class ReplenishContentHolder {

    public final ReplenishContent content;

    public ReplenishContentHolder(ReplenishContent content) {
        this.content = content;
    }
}
