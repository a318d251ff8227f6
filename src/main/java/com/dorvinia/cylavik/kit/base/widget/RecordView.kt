package com.dorvinia.cylavik.kit.base.widget

import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import app.chat.audio.RecordController
import app.log.Logger
import app.media.record.audio.engine.RecordEngine
import com.dorvinia.cylavik.kit.base.R
import java.io.File

/**
 * Records a voice message from the microphone while it is shown, through RecordController's
 * engine (microphone, mixer and AAC file encoder). It gets the touch events of the
 * hold-to-record button: moving above the button arms cancelling, lifting the finger stops the
 * recording and reports the file and its length in whole seconds, or the cancel.
 */
class RecordView(context: Context) : FrameLayout(context) {

    interface OnRecordListener {
        fun onStopped(duration: Int, file: String)
        fun onCancel()
    }

    var onRecordListener: OnRecordListener? = null

    private val micPhoneView: MicPhoneAnimView
    private val recordHint: View
    private val cancelHint: View
    private var recorder: RecordEngine? = null
    private var file: File? = null
    private var startTime = 0L
    private var canceling = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_record, this, true)
        micPhoneView = findViewById(R.id.micPhoneView)
        recordHint = findViewById(R.id.tv_record_hint)
        cancelHint = findViewById(R.id.tv_cancel_record_hint)
        resetState()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startRecording()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A recording still running when the dialog goes away is dropped.
        if (recorder != null) {
            stopRecording(true)
            file?.delete()
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // The coordinates are those of the record button: above it is y < 0.
            MotionEvent.ACTION_MOVE -> showCanceling(event.y < 0)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> finish(canceling || event.action == MotionEvent.ACTION_CANCEL)
        }
        return true
    }

    /** Back to the recording look, with no cancel armed. */
    fun resetState() {
        showCanceling(false)
    }

    private fun showCanceling(cancel: Boolean) {
        canceling = cancel
        recordHint.visibility = if (cancel) View.GONE else View.VISIBLE
        cancelHint.visibility = if (cancel) View.VISIBLE else View.GONE
    }

    private fun startRecording() {
        val dir = File(context.cacheDir, "voice").apply { mkdirs() }
        val output = File(dir, "${System.currentTimeMillis()}.aac")
        val engine = RecordController.engine
        try {
            RecordController.filePath = output.absolutePath
            engine.outputPath = output.absolutePath
            engine.playing = false
            engine.createAudioController()
            engine.createChannels(null)
            try {
                engine.initFilters(engine.volume)
            } catch (e: UnsatisfiedLinkError) {
                // the voice effect libraries are native; without them the voice is recorded plain
                Logger.tag("IM5Kit").error(e)
            }
            engine.initReceivers()
            engine.recordingActive = true
            engine.audioController.start()
            engine.audioController.resumeAudio()
            recorder = engine
            file = output
            startTime = SystemClock.elapsedRealtime()
            micPhoneView.startAnim()
        } catch (e: Exception) {
            Logger.tag("IM5Kit").error(e)
            engine.stopController()
        }
    }

    /** Stops the engine and waits until the encoder has closed the file. */
    private fun stopRecording(cancel: Boolean = false) {
        micPhoneView.stopAnim()
        val engine = recorder ?: return
        recorder = null
        engine.recordingActive = false
        if (cancel) RecordController.cancelRecording() else engine.stopController()
        try {
            engine.audioController.join(3000)
            engine.recorderReceiver?.encodeThread?.join(3000)
        } catch (e: InterruptedException) {
            Logger.tag("IM5Kit").error(e)
        }
    }

    private fun finish(cancel: Boolean) {
        if (recorder == null) {
            if (cancel) onRecordListener?.onCancel()
            return
        }
        stopRecording(cancel)
        val output = file ?: return
        if (cancel) {
            output.delete()
            onRecordListener?.onCancel()
        } else {
            val seconds = ((SystemClock.elapsedRealtime() - startTime) / 1000).toInt()
            onRecordListener?.onStopped(seconds, output.absolutePath)
        }
    }
}
