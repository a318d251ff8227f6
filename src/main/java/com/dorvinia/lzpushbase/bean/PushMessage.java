/*
 * Pairs an arbitrary message object with an optional group id as a Serializable value. The
 * one-argument constructor leaves groupId null, while the two-argument one stores its account
 * argument as groupId.
 */
package com.dorvinia.lzpushbase.bean;

import static app.text.AppUtils2.newBuilderWith;

import java.io.Serializable;

public class PushMessage implements Serializable {
    /**
     * Typed as Object, so Java serialization of a PushMessage fails unless the object placed here
     * is itself serializable.
     */
    public Object proxyMessageObject;
    public String groupId;

    public PushMessage(Object proxyMessageObject) {
        this.proxyMessageObject = proxyMessageObject;
    }

    public PushMessage(Object proxyMessageObject, String account) {
        this.proxyMessageObject = proxyMessageObject;
        this.groupId = account;
    }

    @Override
    public String toString() {
        // Each part ends with a newline, so the text spans three lines.
        StringBuilder builder = newBuilderWith("PushMessage{proxyMessageObject=");
        builder.append(proxyMessageObject).append("\n");
        builder.append(", groupId='").append(groupId).append("\n");
        builder.append('}').append("\n");
        return builder.toString();
    }
}
