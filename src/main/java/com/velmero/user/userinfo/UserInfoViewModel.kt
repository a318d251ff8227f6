/*
 * Holds the profile LiveData, which is created lazily on the first read of user and reused after
 * that.
 */
package com.velmero.user.userinfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.velmero.common.entity.User

class UserInfoViewModel:ViewModel() {
    private val userLiveData = lazy { MutableLiveData<User>() }
    val user
        get() = userLiveData.value
}
