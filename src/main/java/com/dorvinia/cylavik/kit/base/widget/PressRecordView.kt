/*
 * Provides a press-to-talk button that hands the whole gesture to a recording dialog. A press
 * creates a RecordDialog for targetId, stores it in RecordDialogHolder and shows it. Later moves,
 * lifts and cancels are forwarded to that dialog's recordView, and a lift or cancel also dismisses
 * the dialog.
 */
package com.dorvinia.cylavik.kit.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.chat.audio.RecordDialogHolder
import com.dorvinia.cylavik.kit.base.R
import com.dorvinia.cylavik.kit.base.voice.RecordDialog

class PressRecordView : AppCompatTextView {

    /**
     * Must be set before the first press, because reading it while unset throws.
     */
    lateinit var  targetId:String

    constructor(ct: Context, attr: AttributeSet) : super(ct, attr) {
        initView()
    }

    constructor(ct: Context, attr: AttributeSet, i: Int) : super(ct, attr, i) {
        initView()
    }

   private fun initView() {
       this.text = "按住录音"
       this.setTextColor(resources.getColor(R.color.color_333333))
       this.textSize = 15F
       this.background = resources.getDrawable(R.drawable.round_white)
    }
    
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        when(event?.action){
            MotionEvent.ACTION_DOWN -> {
                context?.let {
                    val id = targetId
                    // The dialog is shown only when the view's context is a FragmentActivity,
                    // whose supportFragmentManager it is shown through.
                    if(it is FragmentActivity){
                        val recordDialog = RecordDialog(id)
                        RecordDialogHolder.recordDialog = recordDialog
                        recordDialog.show(it.supportFragmentManager,"RecordDialog")
                    }
                }
            }
            MotionEvent.ACTION_CANCEL,MotionEvent.ACTION_UP -> {
                RecordDialogHolder.recordDialog?.recordView?.dispatchTouchEvent(event)
                RecordDialogHolder.recordDialog?.dismiss()
            }
            MotionEvent.ACTION_MOVE -> {
                RecordDialogHolder.recordDialog?.recordView?.dispatchTouchEvent(event)
            }
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true
    }

}
