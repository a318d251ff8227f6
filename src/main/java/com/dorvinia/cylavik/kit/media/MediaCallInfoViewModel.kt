package com.dorvinia.cylavik.kit.media

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MediaCallInfoViewModel:ViewModel() {
    /**
     * The LiveData is created on first access, then reused.
     */
    val mediaCallInfo by lazy {
        MutableLiveData<Any>()
    }
}
