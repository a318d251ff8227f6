/*
 * A Serializable holder of three strings (action, group id and channel) with no constructor, so
 * callers fill the public fields directly. toString prints each string in single quotes, and a
 * null one as null.
 */
package com.dorvinia.lzpushbase.bean;

import static app.text.AppUtils2.newBuilderWith;

import java.io.Serializable;

public class PushExtraBean implements Serializable {

    public String actionString;

    public String groupId;

    public String channel;

    @Override
    public String toString() {
        final StringBuilder sb = newBuilderWith("PushExtraBean{");
        sb.append("actionString='").append(actionString).append('\'');
        sb.append(", groupId='").append(groupId).append('\'');
        sb.append(", channel='").append(channel).append('\'').append('}');
        return sb.toString();
    }
}
