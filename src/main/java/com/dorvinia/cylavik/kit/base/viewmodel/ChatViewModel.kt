/*
 * Holds a chat's message list in LiveData and records what the last edit was, so observers can
 * refresh only the touched row. updateMessage edits the list in place and re-posts it, and getList
 * creates the empty list on first use.
 */
package com.dorvinia.cylavik.kit.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorvinia.cylavik.kit.base.bean.ChatMessage

class ChatViewModel : ViewModel() {
    var index = 0
    var lastIndex = 0

    private val liveList by lazy {
        MutableLiveData<ArrayList<ChatMessage>>()
    }
    private val targetId by lazy {
        MutableLiveData<String>()
    }

    private val closeSoftware by lazy {
        MutableLiveData<Boolean>()
    }
    var updateStatus = UpdateStatus.REFRESH

    val closeSoftwareLiveData: MutableLiveData<Boolean>
        get() = closeSoftware

    fun updateMessage(index: Int, message: ChatMessage) {
        updateStatus = UpdateStatus.CHANGE
        this.index = index
        getList()[index] = message
        // Assigning the same list back makes LiveData notify observers, which then read
        // updateStatus and index to find the changed row.
        liveList.value = liveList.value
    }

    fun getList(): ArrayList<ChatMessage> {
        if (liveList.value == null) {
            liveList.value = arrayListOf()
        }
        return liveList.value!!
    }

    fun getListLiveData(): MutableLiveData<ArrayList<ChatMessage>> {
        return liveList
    }
    val targetIdLiveData: MutableLiveData<String>
        get() = targetId
}
