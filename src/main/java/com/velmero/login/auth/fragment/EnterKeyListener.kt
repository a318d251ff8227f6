/*
 * Consumes editor actions that carry an Enter key event, so the field does not act on Enter;
 * actions without a key event are left unhandled.
 */
package com.velmero.login.auth.fragment

import android.view.KeyEvent
import android.widget.TextView

/**
 * 响应键盘回车的监听器
 */
internal object EnterKeyListener : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
    }
}
