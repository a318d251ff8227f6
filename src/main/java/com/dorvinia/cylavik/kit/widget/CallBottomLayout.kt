/*
 * Builds the bottom control bar of a call screen: it adds a shared container, then lazily inflates
 * one of three ViewStub panels (outgoing, incoming, connected) to match the current State. The
 * state comes from the `state` XML attribute at construction and later from setState, and both
 * paths run updateStateViews. Button clicks flip the view's selected flag where needed and go to
 * the voice listener, the video listener or both, whichever are set.
 */
package com.dorvinia.cylavik.kit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorvinia.cylavik.kit.R
import com.dorvinia.lizhi.jalvalia.widgets.IconFontTextView
import com.dorvinia.cylavik.kit.databinding.ViewCallBottomBinding

class CallBottomLayout : ConstraintLayout {

    /**
     * Either listener may be null; most buttons notify both, so a screen can set only the one
     * matching its call type.
     */
    private var voiceListener: VoiceItemClickListener? = null
    private var videoListener: VideoItemClickListener? = null

    interface VoiceItemClickListener {
        fun onCancel(v: View)
        fun onAnswer(v: View)
        fun onHangup(v: View)
        fun onReject(v: View)
        fun onMute(v: View)
        fun onHandsFree(v: View)
    }

    interface VideoItemClickListener {
        fun onCancel(v: View?)
        fun onAnswer(v: View?)
        fun onHangup(v: View?)
        fun onReject(v: View?)
        fun onSwitchCamera(v: View?)
    }

    /**
     * value is the integer given in the `state` XML attribute, which applyAttributes maps back,
     * e.g. 2 gives VIDEO_SUCCESS.
     */
    enum class State(val value: Int) {
        SENT(0),    // 发起方拨打状态
        RECEIVE(1),  // 接收方收到拨打状态
        VIDEO_SUCCESS(2), // 视频通话建立状态
        VOICE_SUCCESS(3) // 语音通话建立状态
    }

    /**
     * Defaults to SENT until applyAttributes runs. The three view fields stay null until their
     * stub is first inflated and are reused afterwards, so each panel is inflated at most once.
     */
    private var state : State = State.SENT
    private var sentView: View? = null
    private var receiveView: View? = null
    private var successView : View? = null

    /**
     * Attributes are read before inflating because updateStateViews picks the panel from state.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(attrs)
        inflateViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyAttributes(attrs)
        inflateViews()
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CallBottomLayout)
        val index = typedArray.getInt(R.styleable.CallBottomLayout_state, 0)
        // Unknown values fall back to SENT: an attribute value of 7 matches no entry, find returns
        // null and the elvis gives SENT.
        state = State.values().find { it.value == index } ?: State.SENT
        typedArray.recycle()
    }

    private fun inflateViews() {
        // The stubs must be attached to this layout before updateStateViews looks them up with
        // findViewById.
        val root = LayoutInflater.from(context).inflate(R.layout.view_call_bottom, null)
        val viewBinding = ViewCallBottomBinding.bind(root)
        addView(viewBinding.root)
        updateStateViews()
    }

    // 拒绝：切换选中状态并通知监听
    private fun toggleReject(layout: CallBottomLayout, view: View?) {
        view?.let {
            it.isSelected = !it.isSelected
            layout.videoListener?.onReject(it)
            layout.voiceListener?.onReject(it)
        }
    }

    // 挂断：切换选中状态并通知监听
    private fun toggleHangup(layout: CallBottomLayout, view: View?) {
        view?.let {
            it.isSelected = !it.isSelected
            layout.videoListener?.onHangup(it)
            layout.voiceListener?.onHangup(it)
        }
    }

    /**
     * Reads the successView field, so callers assign that field first; otherwise the early return
     * leaves the buttons without handlers.
     */
    private fun bindSuccessClicks() {
        val successView = successView ?: return
        val iconHangup = successView.findViewById<IconFontTextView>(R.id.icon_hangup)
        iconHangup.setOnClickListener{
            toggleHangup(this, it)
        }

        val iconHandsFree = successView.findViewById<IconFontTextView>(R.id.icon_hands_free)
        successView.findViewById<IconFontTextView>(R.id.icon_mute).setOnClickListener {
            it.isSelected = !it.isSelected
            voiceListener?.onMute(it)
        }

        // In a video call this slot is the camera switch.
        iconHandsFree.setOnClickListener {
            it.isSelected = !it.isSelected
            // The state is checked at click time, not at binding, so this one handler serves both
            // call types.
            if (state == State.VIDEO_SUCCESS) {
                videoListener?.onSwitchCamera(it)
            } else {
                voiceListener?.onHandsFree(it)
            }
        }
    }

    private fun updateStateViews() {
        // A ViewStub removes itself from its parent when inflated and can be inflated only once;
        // the null checks on the view fields keep each stub from being inflated twice.
        val sentStub = findViewById<ViewStub>(R.id.viewStub_sent)
        val receiveStub = findViewById<ViewStub>(R.id.viewStub_receive)
        val successStub = findViewById<ViewStub>(R.id.viewStub_success)

        when (state) {
            State.SENT -> {
                if (sentView == null) sentView = sentStub.inflate().apply {
                    // 取消
                    findViewById<IconFontTextView>(R.id.icon_cancel).setOnClickListener {
                        videoListener?.onCancel(it)
                        voiceListener?.onCancel(it)
                    }
                }
            }
            State.RECEIVE -> {
                // Earlier panels are hidden rather than removed, so a later state keeps them in
                // the layout as GONE.
                sentView?.visibility = View.GONE
                if (receiveView == null) receiveView = receiveStub.inflate().apply {
                    // 接听
                    findViewById<IconFontTextView>(R.id.icon_answer).setOnClickListener {
                        voiceListener?.onAnswer(it)
                        videoListener?.onAnswer(it)
                    }

                    // 拒绝
                    findViewById<IconFontTextView>(R.id.icon_reject).setOnClickListener {
                        toggleReject(this@CallBottomLayout, it)
                    }
                }
            }
            // Both connected states share one success panel; whichever is reached first inflates
            // and sets it up, and later state changes reuse it as it is.
            State.VOICE_SUCCESS -> {
                sentView?.visibility = View.GONE
                receiveView?.visibility = View.GONE
                if (successView == null) {
                    successView = successStub.inflate()
                    bindSuccessClicks()
                }
            }
            State.VIDEO_SUCCESS -> {
                sentView?.visibility = View.GONE
                receiveView?.visibility = View.GONE
                if (successView == null) {
                    successView = successStub.inflate().apply {
                        // Video calls have no mute button, and the hands-free slot is relabelled
                        // as the camera switch, which bindSuccessClicks then dispatches by state.
                        val iconMute = findViewById<IconFontTextView>(R.id.icon_mute)
                        iconMute.visibility = View.GONE
                        val hintMute = findViewById<TextView>(R.id.tv_mute_hint)
                        hintMute.visibility = View.GONE

                        val iconHandsFree = findViewById<IconFontTextView>(R.id.icon_hands_free)
                        iconHandsFree.setText(R.string.icon_switch_camera)
                        val hintHandsFree = findViewById<TextView>(R.id.tv_hands_free_hint)
                        hintHandsFree.text = context.getString(R.string.im_switch_camera)
                    }
                    // Runs after successView has been assigned the inflated panel, which
                    // bindSuccessClicks needs.
                    bindSuccessClicks()
                }
            }
        }
    }

    /**
     * Used for children added without layout params, such as the root from inflateViews, which was
     * inflated without a parent: full width, wrapped height.
     */
    public override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    fun setVoiceOnItemClickListener(listener: VoiceItemClickListener?) {
        this.voiceListener = listener
    }

    fun setOnVideoItemClickListener(listener: VideoItemClickListener?) {
        this.videoListener = listener
    }

    /**
     * Inflates the target panel if needed and hides panels of earlier states; selected flags on
     * icons are left as they are.
     */
    fun setState(newState: State) {
        this.state = newState
        updateStateViews()
    }
}
