/*
 * Conversation profile fields, stored as a JSON string in the conversation's local extra.
 */
package com.dorvinia.cylavik.kit.base.bean

import java.io.Serializable

class ConversationUserInfo : Serializable {
    var targetId: String = ""
    var portrait: String = ""
    var nickname: String = ""
    var extra: String = ""
}
