/*
 * Holds one observable RelationInfo holder, created on first access and kept for the view model's
 * life.
 */
package com.velmero.common.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velmero.common.entity.RelationInfo

class RelationViewModel : ViewModel() {
    val relationInfo: MutableLiveData<RelationInfo> by lazy {
        MutableLiveData<RelationInfo>()
    }
}
