/*
 * Router provider interface that hands out the Fragment used as the conversation screen.
 */
package com.velmero.common.router.service

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider

interface ConversationFragmentService : IProvider {

    fun getFragment(): Fragment

}
