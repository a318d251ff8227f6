/*
 * Keeps the conversation list in LiveData and, before each change, records the kind of change in
 * updateStatus, its position in index, and the items involved in conversations. Every mutator
 * edits the one list from getList in place and then assigns it back to the LiveData to wake
 * observers. Observers must therefore read those fields when notified rather than compare old and
 * new lists.
 */
package com.dorvinia.cylavik.kit.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorvinia.cylavik.kit.base.bean.Conversation

class ConversationViewModel : ViewModel() {
    var index = 0

    private val liveList by lazy {
        MutableLiveData<ArrayList<Conversation>>()
    }
    var updateStatus = UpdateStatus.REFRESH

    var conversations: ArrayList<Conversation> = arrayListOf()

    fun setConversation(index: Int, conversation: Conversation) {
        conversations = arrayListOf(conversation)
        this.index = index
        updateStatus = UpdateStatus.CHANGE
        getList()[index] = conversation
        liveList.value = liveList.value
    }

    fun updateAll(conversations: ArrayList<Conversation>) {
        index = 0
        this.conversations = conversations
        updateStatus = UpdateStatus.UPDATE
        getList().clear()
        getList().addAll(conversations)
        liveList.value = liveList.value
    }

    fun getList(): ArrayList<Conversation> {
        if (liveList.value == null) {
            liveList.value = arrayListOf()
        }
        return liveList.value!!
    }

    fun getListLiveData(): MutableLiveData<ArrayList<Conversation>> {
        return liveList
    }

    fun insertConversation(index: Int, conversation: Conversation) {
        conversations = arrayListOf(conversation)
        this.index = index
        updateStatus = UpdateStatus.INSERT
        getList().add(index, conversation)
        liveList.value = liveList.value
    }

    fun removeConversation(index: Int) {
        this.index = index
        updateStatus = UpdateStatus.REMOVE
        getList().removeAt(index)
        liveList.value = liveList.value
    }

    /**
     * The return inside the inlined forEachIndexed leaves the whole method. Only the first
     * conversation with a matching targetId is removed, and iteration stops before the shifted
     * list is walked. Nothing happens if the list was never created.
     */
    fun removeByTargetId(conversation: Conversation) {
        liveList.value?.let {
            it.forEachIndexed { index, value ->
                if (value.targetId == conversation.targetId) {
                    removeConversation(index)
                    return
                }
            }
        }
    }
}
