/*
 * Keeps a map of string keys to boolean flags in lazily created LiveData. getLockMapValue fills in
 * an empty map on first read, so that first call must run on the main thread.
 */
package com.velmero.im.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class IntimacyConfigViewModel : ViewModel() {
    private val lockMap = lazy {
        MutableLiveData<HashMap<String, Boolean>>()
    }

    fun getLockMapValue(): HashMap<String, Boolean> {
        if (getLockMapLiveData().value == null) {
            getLockMapLiveData().value = hashMapOf()
        }
        return getLockMapLiveData().value!!
    }

    fun getLockMapLiveData(): MutableLiveData<HashMap<String, Boolean>> {
        return lockMap.value
    }


}
