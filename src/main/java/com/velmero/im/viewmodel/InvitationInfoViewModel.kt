/*
 * Exposes one lazily created LiveData of InvitationInfo, which holds null until a caller sets a
 * value, so observers must allow for that.
 */
package com.velmero.im.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velmero.im.entity.InvitationInfo

class InvitationInfoViewModel : ViewModel() {
    private val invitationInfo = lazy {
        MutableLiveData<InvitationInfo>()
    }

    fun getInvitationInfoLiveData(): MutableLiveData<InvitationInfo> {
        return invitationInfo.value
    }

}
