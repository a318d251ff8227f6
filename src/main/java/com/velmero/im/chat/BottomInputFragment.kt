/*
 * Extends the base chat input bar with a present icon, a heart icon, and handlers for the
 * voice-call, video-call, voice and album buttons. A click goes to a listener, and the outcome
 * comes back through showRequestState with a permission result and a request type. A granted
 * result opens the photo picker, switches to voice input or creates a call channel. The present
 * dialog opens when reportOperation posts an EmptyEvent that this fragment receives over EventBus
 * once onViewCreated registers it. The blind-date request is kept in the presenter's disposables,
 * which are cleared in onDestroy, while the call-channel subscription is handed to
 * CallDialogLauncher.
 */
package com.velmero.im.chat

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.velmero.common.base.BaseActivity
import com.velmero.common.router.service.IMOperationService
import com.velmero.im.chat.presenter.BottomInputPresenter
import com.velmero.im.dialog.CountDownDialog
import com.velmero.im.dialog.InviteDateDialog
import com.velmero.im.dialog.PhotoSelectDialog
import com.velmero.im.entity.ChannelInfo
import com.velmero.im.viewmodel.InvitationInfoViewModel
import com.velmero.im.viewmodel.TargetUserInfoViewModel
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.dorvinia.cylavik.kit.R
import com.dorvinia.cylavik.kit.base.utils.SendMessageUtils
import com.dorvinia.lizhi.jalvalia.widgets.IconFontTextView
import app.server.ServerHosts
import app.im.message.CallDialogLauncher
import app.im.message.CallInviteSender
import app.im.call.InvitationStatusObserver
import app.im.call.LengthLimitFilter
import app.chat.present.dialog.BottomInputView
import app.chat.present.dialog.InvitationConsumer
import app.message.model.EmptyEvent
import app.text.AppUtils2
import app.webview.util.DensityUtil
import permission.PermissionUtils
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.event.EventBusUtils
import unnamed.BottomInputClickListener
import unnamed.ToolClickListener
import org.greenrobot.eventbus.Subscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import okhttp3.Request
import okhttp3.RequestBody

@Route(path = "/im/BottomInputFragment")
class BottomInputFragment : com.dorvinia.cylavik.kit.bottom.BottomInputFragment(), BottomInputView,
    IMOperationService {
    /**
     * Holds the heart icon built in onViewCreated, so it stays null until the view exists.
     */
    var heartIcon: View? = null

    /**
     * Built with this fragment as its view, and its disposables collection holds the blind-date
     * request from showInputContent.
     */
    val bottomInputPresenter = BottomInputPresenter(this@BottomInputFragment)

    /**
     * Read once on first access, so it keeps the LiveData value from that moment and misses later
     * updates; it is null if no user info was set yet, and the first access must happen while the
     * fragment is attached.
     */
    private val targetUserInfo by lazy {
        ViewModelProvider(requireActivity()).get(TargetUserInfoViewModel::class.java).userInfo.value
    }

    /**
     * The ViewModel is scoped to the activity, so this LiveData is shared with anything else in
     * that activity that asks for InvitationInfoViewModel.
     */
    private val invitationInfo by lazy {
        ViewModelProvider(requireActivity()).get(InvitationInfoViewModel::class.java).getInvitationInfoLiveData()
    }

    /**
     * Checked and requested as one group, so a single missing permission means all four are
     * requested again.
     */
    private val permissions = arrayOf(
        "android.permission.CAMERA",
        "android.permission.RECORD_AUDIO",
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE"
    )

    // Returns whether all permissions are granted; otherwise starts a request for them.
    fun checkPermissions(): Boolean {
        // The one-element array makes the loop run once; the first group with a missing permission
        // ends the check.
        val permissionGroups = arrayOf(permissions)
        var granted = true
        for (group in permissionGroups) {
            if (!PermissionUtils.hasPermissions(requireContext(), *group)) {
                granted = false
                break
            }
        }
        if (!granted) {
            val request = PermissionUtils.getRequestFactory(requireContext()).create()
            val requestGroups = arrayOf(permissions)
            val requested = ArrayList<String>()
            for (group in requestGroups) {
                requested.addAll(group.asList())
            }
            // The request runs asynchronously, so a false return only means the request was
            // started, not that it was denied.
            request.withPermissions(*requested.toTypedArray()).start()
        }
        return granted
    }

    override fun clearViews() {}

    /**
     * Throws if the fragment is detached or the host activity is not a BaseActivity.
     */
    override fun activity(): BaseActivity {
        return getActivity() as BaseActivity
    }

    override fun init(context: Context) {}

    /**
     * Only the "present" operation does anything, and the map is ignored.
     */
    override fun reportOperation(operate: String, map: HashMap<String, String>) {
        if ("present" == operate) {
            EventBusUtils.post(EmptyEvent())
        }
    }

    /**
     * With sticky set, registering delivers the latest EmptyEvent if one was posted sticky, and
     * priority 2 puts this handler ahead of default-priority subscribers.
     */
    @Subscribe(
        priority = 2,
        sticky = true,
        threadMode = ThreadMode.MAIN
    )
    fun onShowPresentDialogEvent(event: EmptyEvent) {
        showPresentDialog()
    }

    /**
     * The system keyboard and the custom keyboard panel are both hidden before the dialog opens.
     * The bottom padding of 178dp lifts the input bar above the dialog, and the dismiss callback
     * sets it back to 0 while keeping start, top and end from the binding root.
     */
    fun showPresentDialog() {
        val activity = requireActivity()
        val focusView = activity.currentFocus
        if (focusView != null) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(focusView.windowToken, 0)
        }
        viewBinding.dtKeyboard.hideKeyboard()
        val presentDialog = PresentDialog()
        presentDialog.targetId = peerId
        presentDialog.onDismissCallback = {
            view?.setPadding(
                viewBinding.root.paddingStart,
                viewBinding.root.paddingTop,
                viewBinding.root.paddingEnd,
                0
            )
        }
        presentDialog.show(requireActivity().supportFragmentManager, "PresentDialog")
        view?.setPadding(
            viewBinding.root.paddingStart,
            viewBinding.root.paddingTop,
            viewBinding.root.paddingEnd,
            DensityUtil.dpToPx(178f)
        )
    }

    fun showPhotoSelectDialog() {
        // Re-enables the album icon, as showRequestState also does, so the button works again
        // after this tap.
        viewBinding.iconAlbum.isEnabled = true

        val activity = requireActivity()
        val focusView = activity.currentFocus
        if (focusView != null) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(focusView.windowToken, 0)
        }
        val dialog = PhotoSelectDialog()
        // A null path or a file that BitmapFactory cannot decode sends nothing. The bitmap is
        // decoded only to read its width and height for the message, then recycled right away.
        dialog.onPhotoSelected = {
            with(bottomInputPresenter) {
                // peerId is read when a photo is picked, not when the dialog was opened.
                val targetId = peerId
                it?.let { imagePath: String ->
                    BitmapFactory.decodeFile(imagePath)?.let { bitmap ->
                        SendMessageUtils.sendImageMessage(
                            IM5ConversationType.PRIVATE,
                            targetId,
                            imagePath,
                            bitmap.width,
                            bitmap.height
                        )
                        bitmap.recycle()
                    }
                }
            }
        }
        dialog.show(requireActivity().supportFragmentManager, "PhotoSelectDialog")
    }

    /**
     * The type is 1 for a voice call and 2 for a video call, as chosen in showRequestState.
     */
    fun createChannel(type: Int) {
        val targetUserId = peerId
        // The flag is set before the request starts, so repeated taps do nothing. The call's end
        // clears it, or CallInviteSender when the server refuses the call.
        if (!CallDialogLauncher.callInProgress) {
            CallDialogLauncher.callInProgress = true
            val requestBuilder = Request.Builder()
            // Writes ServerHosts.imHost followed by "/channel/createChannel" into the request
            // builder.
            AppUtils2.appendUrl(StringBuilder(), ServerHosts.imHost, "/channel/createChannel", requestBuilder)
            // Held by CallDialogLauncher.pendingCalls, not bottomInputPresenter, so onDestroy here does not
            // dispose it.
            CallDialogLauncher.pendingCalls.add(
                AppUtils2.jsonRequest(
                    RequestBody.Companion,
                    JSONObject().apply {
                        // For a video call with peer "u1" the body is
                        // {"targetUserId":"u1","type":2}, and CallInviteSender gets the same id
                        // and type on the main thread.
                        put("targetUserId", targetUserId)
                        put("type", type)
                    }.toString(),
                    null,
                    1,
                    requestBuilder,
                    "POST",
                    ChannelInfo::class.java
                ).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    CallInviteSender(targetUserId, type), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION,
                    Functions.emptyConsumer()
                )
            )
        }
    }

    /**
     * Each branch re-enables its icon whether or not permission was granted, so the user can tap
     * again after a denial; a denial stops there.
     */
    override fun showRequestState(granted: Boolean, requestType: String) {
        when (requestType) {
            "IMG_MSG" -> {

                viewBinding.iconAlbum.isEnabled = true
                if (!granted) {
                    return
                }
                showPhotoSelectDialog()
            }

            "VOICE_MSG" -> {
                viewBinding.iconVoice.isEnabled = true
                if (!granted) {
                    return
                }
                // Voice input is switched only after the record permission result comes back
                // granted.
                toggleVoiceInput()
            }

            "VOICE_CALL" -> {
                viewBinding.iconVoiceCall.isEnabled = true
                if (!granted) {
                    return
                }
                createChannel(1)
            }

            "VIDEO_CALL" -> {
                viewBinding.iconVideoCall.isEnabled = true
                if (!granted) {
                    return
                }
                createChannel(2)
            }
        }
    }

    /**
     * The selected state of the voice icon is the mode flag. The first call flips it from false to
     * true and shows the record panel, and the next call brings back the text field and the
     * keyboard.
     */
    fun toggleVoiceInput() {
        viewBinding.iconVoice.isEnabled = true
        val activity = requireActivity()
        val focusView = activity.currentFocus
        if (focusView != null) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(focusView.windowToken, 0)
        }
        viewBinding.dtKeyboard.hideKeyboard()

        viewBinding.iconVoice.isSelected = !viewBinding.iconVoice.isSelected
        if (viewBinding.iconVoice.isSelected) {
            viewBinding.iconVoice.setText(R.string.icon_keyboard)
            viewBinding.layoutStartRecord.visibility = View.VISIBLE
            // INVISIBLE keeps the edit area's space, so the bar does not change height while the
            // record panel is shown.
            viewBinding.cstlayoutEdit.visibility = View.INVISIBLE
            viewBinding.tvSend.visibility = View.GONE
        } else {
            viewBinding.iconVoice.setText(R.string.icon_voice)
            viewBinding.layoutStartRecord.visibility = View.GONE
            viewBinding.cstlayoutEdit.visibility = View.VISIBLE
            viewBinding.tvSend.visibility = View.VISIBLE
            // Focus moves first so that currentFocus below is etContent when the soft keyboard is
            // shown for it.
            viewBinding.etContent.requestFocus()
            with(requireActivity()) {
                val currentFocus: View? = this.currentFocus
                if (currentFocus != null) {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(currentFocus, 0)
                }
            }
        }
    }

    override fun showInvitation(
        expirationTime: Int,
        invitationId: String,
    ) {
        // The expiration is only widened to Long, and CountDownDialog receives it with the
        // invitation id.
        CountDownDialog(expirationTime.toLong(), invitationId)
            .show(this@BottomInputFragment.childFragmentManager, "CountDownDialog")
    }

    /**
     * The dialog shows the target's nickname, which may be null. On confirm it posts to the
     * blind-date host at "/blind/create" with peerId as targetUserId and passes the JSON reply to
     * InvitationConsumer on the main thread.
     */
    override fun showInputContent(inputChar: String) {
        InviteDateDialog()
            .apply {
                setTargetName(this@BottomInputFragment.targetUserInfo?.nickname)
                setOnConfirm {
                    val requestBuilder = Request.Builder()
                    AppUtils2.appendUrl(StringBuilder(), ServerHosts.blindDateHost, "/blind/create", requestBuilder)
                    // Kept in the presenter's disposables, so onDestroy disposes the request if it
                    // is still running.
                    bottomInputPresenter.disposables.add(
                        AppUtils2.jsonFieldRequest(
                            "targetUserId",
                            peerId,
                            "JSONObject().apply {\n   \u2026tId)\n        }.toString()",
                            RequestBody.Companion,
                            null,
                            1,
                            requestBuilder,
                            "POST",
                            JSONObject::class.java
                        ).observeOn(AndroidSchedulers.mainThread()).subscribe(
                            InvitationConsumer(bottomInputPresenter), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION,
                            Functions.emptyConsumer()
                        )
                    )
                }
            }.show(childFragmentManager, "InviteDialog")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The present icon copies the album icon's layout params and goes in at index 0, so it
        // sits first in the row.
        val iconPresent = IconFontTextView(context, null).apply {
            textSize = 30f
            gravity = Gravity.CENTER
            setTextColor(resources.getColor(com.velmero.im.R.color.color_66000000))
            setText(com.velmero.im.R.string.icon_present)
        }
        viewBinding.iconContainer.addView(iconPresent, 0, viewBinding.iconAlbum.layoutParams)
        iconPresent.setOnClickListener(
            ToolClickListener(
                0,
                this
            )
        )
        val iconHeart = IconFontTextView(context, null).apply {
            textSize = 30f
            gravity = Gravity.CENTER
            setTextColor(resources.getColor(com.velmero.im.R.color.color_66000000))
            setText(com.velmero.im.R.string.icon_heart)
        }
        heartIcon = iconHeart
        // Inserting at childCount puts the heart icon after every existing icon.
        viewBinding.iconContainer.addView(
            iconHeart,
            viewBinding.iconContainer.childCount,
            viewBinding.iconAlbum.layoutParams
        )
        // ToolClickListener uses 0 for present and 1 for heart. BottomInputClickListener uses 0 to
        // 3 for voice call, video call, voice and album.
        iconHeart.setOnClickListener(ToolClickListener(1, this))
        viewBinding.iconVoiceCall.setOnClickListener(BottomInputClickListener(0, this))
        viewBinding.iconVideoCall.setOnClickListener(BottomInputClickListener(1, this))
        viewBinding.iconVoice.setOnClickListener(BottomInputClickListener(2, this))
        viewBinding.iconAlbum.setOnClickListener(BottomInputClickListener(3, this))
        // The fragment's view is the lifecycle owner, so this observer goes with the view.
        invitationInfo.observe(
            viewLifecycleOwner,
            InvitationStatusObserver(this)
        )
        // This replaces any filters set before on etContent with the single LengthLimitFilter.
        viewBinding.etContent.filters = arrayOf(LengthLimitFilter())
        // Registration comes last, so a sticky event delivered right away finds the binding and
        // icons ready.
        EventBusUtils.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear() disposes the running requests but leaves the container usable; EventBus is
        // unregistered after it.
        bottomInputPresenter.disposables.clear()
        EventBusUtils.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
