/*
 * Lets the user edit their personal signature, checking it with the server before saving it.
 * onCreate fills the field from UserManager's user stream, shows a live character count and opens
 * the keyboard after a short delay. done() refuses empty or blank text, posts it to the
 * text-review endpoint, and only on a reply with code 0 posts the signature to the user-info
 * update endpoint, whose reply goes to SignatureSubmitCallback. Both requests and the user
 * subscription sit in one CompositeDisposable that finish() and onDestroy() clear, so late replies
 * are dropped once the screen closes.
 */
package com.velmero.user.userinfo.edit.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.util.AppContext
import app.text.AppUtils2
import app.server.ServerHosts
import app.user.UserManager
import app.event.ApiResult
import app.shared.common.util.ShowSoftInputTask
import app.user.edit.SignatureSubmitCallback
import com.velmero.common.base.BaseActivity
import com.velmero.common.entity.User
import com.velmero.user.R
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor
import org.json.JSONObject
import lib.ui.widget.dialog.loading.LoadingDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import okhttp3.Request
import okhttp3.RequestBody
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions

class EditSignatureActivity : BaseActivity() {
    /**
     * Collects the user subscription and both chained requests, including the update added from
     * inside the review handler, so one clear() cancels them all.
     */
    val disposables = CompositeDisposable()

    @SuppressLint("CheckResult")
    fun done(view: View) {
        val etContent = findViewById<EditText>(R.id.info_edit_signature_edit)
        // A null Editable becomes an empty string and is stopped by the empty check below.
        val content = etContent.text?.toString() ?: ""

        if (content.isEmpty()) {
            AppUtils2.showToastText(AppContext.context, "个性签名不能为空", Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0)
            return
        }

        // The whole string must match, so only text made solely of spaces and newlines is refused:
        // a single newline is rejected, while "hi there" passes on to review.
        val containsInvalidCharacters = INVALID_CHARS_REGEX.matches(content)
        if (containsInvalidCharacters) {
            AppUtils2.showToastText(AppContext.context, "不支持特殊字符", Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0)
        }
        // Returning here, before showLoading, means no dialog is left open for refused input.
        if (containsInvalidCharacters) return

        // Stays visible across the review request; the rejection branch hides it, and the accepted
        // branch hands over to the update request.
        LoadingDialog.showLoading(this)
        val reviewRequest = Request.Builder()
        // The base URL and review path are passed along with the builder that jsonRequest sends.
        AppUtils2.appendUrl(StringBuilder(), ServerHosts.baseUrl, "/review/text", reviewRequest)
        // Posts content and type as JSON; the reply is switched to the main thread because the
        // handler shows toasts and hides the dialog.
        disposables.add(AppUtils2.jsonRequest(
            RequestBody.Companion,
            JSONObject().apply {
                put("content", content)
                // Review type for signatures; the nickname screen sends its own constant to the
                // same endpoint.
                put("type", SignatureReviewType)
            }.toString(),
            null, 1, reviewRequest, "POST",
            Any::class.java
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SignatureSaveListener(content) {
                override fun accept(o: Any) {
                    // A reply code of 0 means the text passed review; any other code shows the
                    // sensitive-word toast and nothing is saved.
                    if ((o as ApiResult<*>).code == 0) {
                        val updateRequest = Request.Builder()
                        // The update is built only after approval, so in this flow only reviewed
                        // text is sent for saving.
                        AppUtils2.appendUrl(StringBuilder(), ServerHosts.baseUrl, "/user/updateBaiscUserInfo", updateRequest)
                        disposables.add(
                            AppUtils2.jsonRequest(
                                RequestBody.Companion,
                                JSONObject().apply {
                                    // Only the signature is sent; the nickname screen posts to
                                    // this endpoint with a nickname field.
                                    put("signature", content)
                                }.toString(),
                                null, 1, updateRequest, "POST",
                                Any::class.java
                            ).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(SignatureSubmitCallback<Any>(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
                        )
                    } else {
                        // Hidden before the toast so the user can change the text and submit
                        // again.
                        LoadingDialog.hideLoading()
                        AppUtils2.showToastText(AppContext.context, "涉及敏感词汇，请重新输入", Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0)
                    }
                }
            }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }

    /**
     * Handles the review result of one signature; SignatureSubmitCallback reaches this screen and
     * the signature through it.
     */
    abstract inner class SignatureSaveListener(@JvmField val signature: String) : Consumer<Any> {
        @JvmField
        val owner: EditSignatureActivity = this@EditSignatureActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info_edit_signature)

        findViewById<TextView>(R.id.navigation_top_info_edit_title).setText(R.string.user_info_signature_edit_title)
        val editName = findViewById<EditText>(R.id.info_edit_signature_edit)
        editName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Re-reads the field rather than using s; length is in UTF-16 units, so "hello"
                // shows 5/150 and an emoji may count as 2.
                val length = findViewById<EditText>(R.id.info_edit_signature_edit).text?.toString()?.length ?: 0
                // The 150 is only text in the counter label.
                findViewById<TextView>(R.id.info_edit_signature_txt_count).text = "${length}/150"
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // Enter key events are consumed here instead of reaching the field.
        findViewById<EditText>(R.id.info_edit_signature_edit).setOnEditorActionListener(EnterKeyListener)

        disposables.add(
            UserManager.instance.user
                .subscribe(Consumer<Any> {
                    // Every user emission replaces the field text with the stored signature, which
                    // also updates the counter through the watcher.
                    findViewById<EditText>(R.id.info_edit_signature_edit).setText((it as User).signature)
                }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        )
        // Bring up the keyboard once the layout has settled
        ThreadExecutor.MAIN.handler.postDelayed(ShowSoftInputTask(findViewById<EditText>(R.id.info_edit_signature_edit)), 200L)
    }

    /**
     * This runs through finish(); onDestroy() clears the subscriptions as well.
     */
    override fun finish() {
        super.finish()
        // Clearing after super.finish() disposes pending review or update requests so their
        // handlers do not run on a closing screen.
        disposables.clear()
    }

    override fun onDestroy() {
        // Also cleared when the activity is destroyed without finish(); a second clear() on an
        // empty composite has no effect.
        disposables.clear()
        super.onDestroy()
    }


    private object EnterKeyListener : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // Returns true only for an event whose key code is Enter, marking it handled; when the
            // action was not triggered by a key the event is null and the result is false.
            return event?.keyCode == KeyEvent.KEYCODE_ENTER
        }
    }

    companion object {
        /**
         * Value sent as the review type for signatures.
         */
        private const val SignatureReviewType: Int = 434
        /**
         * Only space and newline are in the set, so a lone tab is not matched and passes.
         */
        private val INVALID_CHARS_REGEX = "^[ \n]+$".toRegex()
    }
}
