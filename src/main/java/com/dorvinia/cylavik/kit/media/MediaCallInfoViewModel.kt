package com.dorvinia.cylavik.kit.media

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MediaCallInfoViewModel:ViewModel() {
    /**
     * The LiveData is created on first .value access, then reused.
     */
    val mediaCallInfo = lazy {
        MutableLiveData<Any>()
    }
}
