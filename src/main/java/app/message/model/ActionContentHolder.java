/*
 * Wraps one action message content in a single final field.
 */
package app.message.model;

import com.velmero.im.entity.msgcontent.ActionContent;

public final class ActionContentHolder {

    public final ActionContent action;

    public ActionContentHolder(ActionContent action) {
        this.action = action;
    }
}
