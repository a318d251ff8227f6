/*
 * Lets the user type one tag, checks it on the device, sends it to the server's text review
 * endpoint and, when the server answers with code 0, hands it back to the caller as the "tag"
 * extra with RESULT_OK. onCreate inflates the layout and keeps a character counter beside the
 * input up to date as the user types. done is the button handler that runs the checks and the
 * request. An empty text, or one made only of spaces and newlines, is refused with a centred
 * toast.
 */
package com.velmero.user.userinfo.edit.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.util.AppContext
import com.velmero.common.base.BaseActivity
import app.server.ServerHosts
import com.velmero.common.http.HttpClient
import app.event.ApiResult
import com.velmero.user.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import lib.ui.widget.dialog.loading.LoadingDialog

class AddTagActivity : BaseActivity() {

    /**
     * The Disposable returned by subscribe is not stored here, which is what the lint check would
     * flag.
     */
    @SuppressLint("CheckResult")
    fun done(view: View) {
        val edit = findViewById<EditText>(R.id.info_edit_name_edit)
        val editable = edit.text
        // A null Editable becomes an empty string, so it is caught by the empty check below.
        val name = (if (editable == null) "" else editable.toString())

        if (name.isEmpty()) {
            Toast.makeText(AppContext.getContext(), "属性不允许为空", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
                show()
            }
            return
        }

        // Rejects names made only of spaces and line breaks
        val regex = "^[ \n]+$".toRegex()
        // matches tests the whole text, so " \n" is refused while " a " passes with its spaces
        // kept.
        val match = regex.matches(name)

        if (match) {
            Toast.makeText(AppContext.getContext(), "不支持特殊字符", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
                show()
            }
        }

        if (match) {
            return
        }

        LoadingDialog.showLoading(this)

        val builder = Request.Builder()
                .url("${ServerHosts.apiHost}/review/text")
        val body = JSONObject().apply {
            put("content", name)
            put("type", 435)
        }.toString()
        HttpClient.request(builder.post(body.toRequestBody()).build(), Any::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Any> { response: Any ->
                    val result: ApiResult<*> = response as ApiResult<*>
                    LoadingDialog.hideLoading()
                    // Any other code hides the dialog and leaves the screen open without a
                    // message.
                    if (result.code == 0) {
                        val intent = Intent().apply {
                            // EditFeatureTagActivity reads this same "tag" key in
                            // onActivityResult.
                            putExtra("tag", name)
                        }
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info_edit_add_feature)
        val title = findViewById<TextView>(R.id.navigation_top_info_edit_title)
        title.setText(R.string.user_info_name_edit_add_feature)
        val edit = findViewById<EditText>(R.id.info_edit_name_edit)
        edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val edit = findViewById<EditText>(R.id.info_edit_name_edit)
                val editable = edit.text
                val name = (if (editable == null) "" else editable.toString())
                val len = name.length
                val txt = findViewById<TextView>(R.id.info_edit_name_txt_count)
                // Shows the current length against 8, for example "abc" gives "3/8".
                txt.setText("$len/8")
            }
        })
    }
}
