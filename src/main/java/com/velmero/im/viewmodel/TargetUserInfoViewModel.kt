package com.velmero.im.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class TargetUserInfoViewModel : ViewModel() {
    /**
     * The LiveData is built only when this lazy value is first read.
     */
    val userInfo = lazy {
        MutableLiveData<Any>()
    }

}
