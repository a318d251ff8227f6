/*
 * Shares a ChatUserInfo through a lazily created LiveData that stays empty until some caller sets
 * its value.
 */
package com.velmero.im.viewmodel

import androidx.lifecycle.MutableLiveData
import com.velmero.im.entity.ChatUserInfo
import androidx.lifecycle.ViewModel

class TargetUserInfoViewModel : ViewModel() {
    val userInfo by lazy {
        MutableLiveData<ChatUserInfo>()
    }

}
