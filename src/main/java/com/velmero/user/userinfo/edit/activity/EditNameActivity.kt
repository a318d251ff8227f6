/*
 * Lets the user change their nickname, checking it with the server before saving it. onCreate
 * fills the field from UserManager's user stream, keeps a character counter beside it and opens
 * the keyboard after a short delay. done() refuses empty or blank input locally, then posts the
 * text to the text-review endpoint. Only a reply with code 0 leads to a second post of the
 * nickname to the user-info update endpoint, whose reply goes to NameSubmitCallback. All
 * subscriptions share one CompositeDisposable, which finish() and onDestroy() both clear, so a
 * reply arriving after the screen closes is dropped.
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
import app.user.edit.NameSubmitCallback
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

class EditNameActivity : BaseActivity() {

    /**
     * Holds the user-stream subscription and both request chains; the nested update request is
     * added here too, so clearing it cancels whichever stage is still pending.
     */
    val disposables = CompositeDisposable()

    @SuppressLint("CheckResult")
    fun done(view: View) {
        val etName = findViewById<EditText>(R.id.info_edit_name_edit)
        // A null Editable is read as an empty nickname, so it is caught by the empty check below.
        val nickname = etName.text?.toString() ?: ""

        if (nickname.isEmpty()) {
            AppUtils2.showToastText(AppContext.context, "昵称不允许为空", Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0)
            return
        }

        // matches() needs the whole string to fit the pattern, so only input made entirely of
        // spaces and line breaks is refused: two spaces are rejected, while "a b" passes and goes
        // on to review.
        val containsInvalidCharacters = INVALID_CHARS_REGEX.matches(nickname)
        if (containsInvalidCharacters) {
            AppUtils2.showToastText(AppContext.context, "不支持特殊字符", Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0)
        }
        // Blank input stops here, before the loading dialog is shown, so there is nothing to hide
        // on this path.
        if (containsInvalidCharacters) return

        // From here the dialog stays up while the request runs; the rejection branch below hides
        // it, and the accepted branch passes on to the update request.
        LoadingDialog.showLoading(this)
        val reviewRequest = Request.Builder()
        // The base URL and the review path are passed together with the builder that jsonRequest
        // then sends.
        AppUtils2.appendUrl(StringBuilder(), ServerHosts.baseUrl, "/review/text", reviewRequest)
        // Posts a JSON body holding content and type; the reply is moved to the main thread
        // because the handler shows toasts and touches the dialog.
        disposables.add(AppUtils2.jsonRequest(
            RequestBody.Companion,
            JSONObject().apply {
                put("content", nickname)
                // Sent as the review type; EditSignatureActivity sends a different constant to the
                // same endpoint.
                put("type", NicknameReviewType)
            }.toString(),
            null, 1, reviewRequest, "POST",
            Any::class.java
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NameSaveListener(nickname) {
                override fun accept(o: Any) {
                    // Code 0 counts as passing review; any other code is shown as a sensitive-word
                    // rejection, and the nickname is not sent for saving.
                    if ((o as ApiResult<*>).code == 0) {
                        // The update request is only built after approval, so in this flow a
                        // nickname is saved only after review accepted that same text.
                        val updateRequest = Request.Builder()
                        AppUtils2.appendUrl(StringBuilder(), ServerHosts.baseUrl, "/user/updateBaiscUserInfo", updateRequest)
                        disposables.add(
                            AppUtils2.jsonRequest(
                                RequestBody.Companion,
                                JSONObject().apply {
                                    // Only the nickname goes into this body; the signature screen
                                    // posts to the same endpoint with a signature field instead.
                                    put("nickname", nickname)
                                }.toString(),
                                null, 1, updateRequest, "POST",
                                Any::class.java
                            ).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(NameSubmitCallback<Any>(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
                        )
                    } else {
                        // Hidden before the toast so the user can edit the text and try again at
                        // once.
                        LoadingDialog.hideLoading()
                        AppUtils2.showToastText(AppContext.context, "昵称涉及敏感词汇，请重新输入", Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0)
                    }
                }
            }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }

    /**
     * Handles the review result of one nickname; NameSubmitCallback reaches this screen and the
     * nickname through it.
     */
    abstract inner class NameSaveListener(@JvmField val nickname: String) : Consumer<Any> {
        @JvmField
        val owner: EditNameActivity = this@EditNameActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info_edit_name)

        findViewById<TextView>(R.id.navigation_top_info_edit_title).setText(R.string.user_info_name_edit_title)
        val editName = findViewById<EditText>(R.id.info_edit_name_edit)
        editName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads the field again instead of using s; String.length counts UTF-16 units, so
                // "Tom" shows 3/8 and a single emoji can add 2.
                val length = findViewById<EditText>(R.id.info_edit_name_edit).text?.toString()?.length ?: 0
                // The 8 is only text in the counter label.
                findViewById<TextView>(R.id.info_edit_name_txt_count).text = "${length}/8"
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // Enter key events are consumed here rather than passed on to the field.
        findViewById<EditText>(R.id.info_edit_name_edit).setOnEditorActionListener(EnterKeyListener)

        disposables.add(
            UserManager.instance.user
                .subscribe(Consumer<Any> {
                    // Each user emission overwrites the field with the stored nickname, which also
                    // fires the counter watcher above.
                    findViewById<EditText>(R.id.info_edit_name_edit).setText((it as User).nickname)
                }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        )
        // Bring up the keyboard once the layout has settled
        ThreadExecutor.MAIN.handler.postDelayed(ShowSoftInputTask(findViewById<EditText>(R.id.info_edit_name_edit)), 200L)
    }

    /**
     * This runs through finish(); onDestroy() clears the subscriptions as well.
     */
    override fun finish() {
        // Clearing after super.finish() disposes any review or update still in flight, so their
        // handlers do not run for a closing screen.
        super.finish()
        disposables.clear()
    }

    override fun onDestroy() {
        // Cleared again for exits that do not go through finish(); clear() on an already empty
        // composite does nothing.
        disposables.clear()
        super.onDestroy()
    }

    private object EnterKeyListener : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // True only for an event carrying the Enter key code, which marks the action as
            // handled; actions not triggered by a key arrive with a null event and return false.
            return event?.keyCode == KeyEvent.KEYCODE_ENTER
        }
    }

    companion object {
        /**
         * Value sent as the review type for nicknames.
         */
        private const val NicknameReviewType: Int = 433
        /**
         * The set holds only the space and the newline, so a tab or other whitespace is not
         * matched and passes this check.
         */
        private val INVALID_CHARS_REGEX = "^[ \n]+$".toRegex()
    }
}
