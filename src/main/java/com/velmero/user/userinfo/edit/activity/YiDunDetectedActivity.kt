package com.velmero.user.userinfo.edit.activity

import android.content.DialogInterface
import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.user.edit.AliveDetectListener
import app.user.edit.CloseClickListener
import app.user.edit.ResetImageRunnable
import app.user.edit.ShowDialogRunnable
import app.user.edit.TipRunnable
import app.user.edit.VoiceToggleClickListener
import com.netease.nis.alivedetected.ActionType
import com.netease.nis.alivedetected.AliveDetector
import com.velmero.common.base.BaseActivity
import com.velmero.user.R
import com.velmero.user.userinfo.ui.widget.ScanView
import java.io.IOException

/**
 * 活体检测: asks the user for the detector's actions step by step (steps bar, tips, voice) and
 * returns RESULT_OK with the detector's "token" once passed. AliveDetectListener drives the screen
 * from the detector's callbacks.
 */
class YiDunDetectedActivity : BaseActivity() {

    @JvmField
    var actionTypes: Array<ActionType> = arrayOf()

    /**
     * Index into actionTypes of the action being asked for; 0 is looking straight ahead.
     */
    @JvmField
    var currentStepIndex = 0

    @JvmField
    var currentAction = ActionType.ACTION_STRAIGHT_AHEAD

    @JvmField
    var voiceEnabled = true

    /**
     * The tips shown for the actions, keyed by the name of the action's sound.
     */
    @JvmField
    val tipTexts: Map<String, String> = mapOf(
        "turn_head_to_left" to "请缓慢向左转头",
        "turn_head_to_right" to "请缓慢向右转头",
        "open_mouth" to "请张张嘴",
        "blink_eyes" to "请眨眨眼"
    )

    @JvmField
    var showCustomTips = true

    /**
     * How many actions follow looking straight ahead, as the detector announced them.
     */
    @JvmField
    var stepCount = 0

    @JvmField
    var stepOneView: TextView? = null

    @JvmField
    var stepTwoView: TextView? = null

    @JvmField
    var stepThreeView: TextView? = null

    @JvmField
    var stepFourView: TextView? = null

    @JvmField
    var stepConnectorView: View? = null

    lateinit var stateTipView: TextView
    lateinit var errorTipView: TextView
    lateinit var errorIconView: View
    lateinit var errorFrameView: View
    lateinit var actionGifView: ImageView
    lateinit var voiceButton: ImageView
    lateinit var scanView: ScanView

    @JvmField
    val aliveDetector: AliveDetector = AliveDetector.getInstance()

    private val mediaPlayer = MediaPlayer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_yidun_detected)
        stepOneView = findViewById(R.id.tv_step_1)
        stepTwoView = findViewById(R.id.tv_step_2)
        stepThreeView = findViewById(R.id.tv_step_3)
        stepFourView = findViewById(R.id.tv_step_4)
        stepConnectorView = findViewById(R.id.vs_step_2)
        stateTipView = findViewById(R.id.tv_tip)
        errorTipView = findViewById(R.id.tv_error_tip)
        errorIconView = findViewById(R.id.iv_error_icon)
        errorFrameView = findViewById(R.id.view_tip_background)
        actionGifView = findViewById(R.id.gif_action)
        voiceButton = findViewById(R.id.iv_voice)
        scanView = findViewById(R.id.scan_view)
        findViewById<View>(R.id.img_btn_back).setOnClickListener(CloseClickListener(this))
        voiceButton.setOnClickListener(VoiceToggleClickListener(this))

        aliveDetector.init(this, findViewById(R.id.surface_view))
        aliveDetector.setDetectedListener(AliveDetectListener(this))
        aliveDetector.startDetect()
    }

    override fun onDestroy() {
        aliveDetector.stopDetect()
        aliveDetector.destroy()
        mediaPlayer.release()
        super.onDestroy()
    }

    /**
     * Un-highlights one step of the steps bar.
     */
    fun resetStepView(view: TextView?) {
        view?.isSelected = false
    }

    /**
     * A bundled sound from the assets, or null when it cannot be opened.
     */
    fun loadSound(name: String): AssetFileDescriptor? {
        return try {
            assets.openFd(name)
        } catch (e: IOException) {
            null
        }
    }

    fun playSound(sound: AssetFileDescriptor?) {
        if (sound == null) {
            return
        }
        sound.use {
            mediaPlayer.reset()
            mediaPlayer.setDataSource(it.fileDescriptor, it.startOffset, it.length)
            mediaPlayer.prepare()
            mediaPlayer.start()
        }
    }

    /**
     * Starts over from the first step, as after a failed check.
     */
    fun restartDetect() {
        currentStepIndex = 0
        currentAction = ActionType.ACTION_STRAIGHT_AHEAD
        stepOneView?.text = "1"
        listOf(stepTwoView, stepThreeView, stepFourView).forEach {
            it?.text = ""
            resetStepView(it)
        }
        ResetImageRunnable(this).run()
        scanView.scanAnimator?.run {
            cancel()
            start()
        }
        aliveDetector.startDetect()
    }

    companion object {

        /**
         * The action ids in order, e.g. "0231" for straight ahead, left, blink, right.
         */
        @JvmStatic
        fun buildActionCommand(actionTypes: Array<ActionType>): String {
            return actionTypes.joinToString("") { it.actionID }
        }

        /**
         * isError shows the text as an error over the face frame; otherwise it is the plain tip.
         */
        @JvmStatic
        fun showTip(activity: YiDunDetectedActivity, text: String?, isError: Boolean) {
            activity.runOnUiThread(TipRunnable(activity, isError, text ?: ""))
        }

        @JvmStatic
        fun showDialog(
            activity: YiDunDetectedActivity, title: String, message: String,
            positiveText: String, negativeText: String,
            positiveListener: DialogInterface.OnClickListener, negativeListener: DialogInterface.OnClickListener
        ) {
            activity.runOnUiThread(ShowDialogRunnable(activity, title, message, positiveText, positiveListener, negativeText, negativeListener))
        }

        /**
         * A failed or broken check: the user may try again or leave without a result.
         */
        @JvmStatic
        fun handleDetectFailed(activity: YiDunDetectedActivity, token: String?) {
            showDialog(activity, "检测失败", "活体检测未通过，请重试", "重试", "返回",
                DialogInterface.OnClickListener { _, _ -> activity.restartDetect() },
                DialogInterface.OnClickListener { _, _ -> activity.finish() })
        }

        /**
         * Marks step (0 for the first) as the one being done, numbered in the steps bar.
         */
        @JvmStatic
        fun highlightStep(activity: YiDunDetectedActivity, step: Int) {
            val view = listOf(activity.stepOneView, activity.stepTwoView, activity.stepThreeView, activity.stepFourView)
                .getOrNull(step) ?: return
            view.text = (step + 1).toString()
            view.isSelected = true
        }

        /**
         * Prepares the steps bar for count actions after looking straight ahead: only the first
         * step is numbered and highlighted.
         */
        @JvmStatic
        fun setStepCount(activity: YiDunDetectedActivity, count: Int) {
            activity.stepCount = count
            listOf(activity.stepTwoView, activity.stepThreeView, activity.stepFourView).forEach {
                it?.text = ""
                activity.resetStepView(it)
            }
            highlightStep(activity, 0)
        }
    }
}
