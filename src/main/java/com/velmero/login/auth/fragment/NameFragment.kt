/*
 * Lets the user pick a nickname, prefilled from the constructor, and submits it for text review.
 * The next button checks the text in order: empty, then longer than 8 characters, then only spaces
 * or newlines. The first failing check shows its message and stops. A passing name is POSTed as
 * JSON to the review endpoint on the user host while a loading dialog shows, and the result goes
 * on the main thread to NameInputConsumer with this fragment and the name. The back button defers
 * to the AuthContract presenter, and EnterKeyListener consumes Enter in the field.
 */
package com.velmero.login.auth.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.login.fragment.NameInputConsumer
import app.shared.common.util.ShowSoftInputTask
import app.server.ServerHosts
import app.util.AppContext
import com.velmero.common.http.HttpClient
import com.velmero.login.R
import com.velmero.login.auth.AuthContract
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.login_fragment_name.*
import lib.ui.widget.dialog.loading.LoadingDialog
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.util.regex.Pattern

/**
 * 起名界面Fragment
 * 包含昵称输入框，并提交昵称审核
 */
class NameFragment : Fragment {
    /**
     * Initial text for the name field; it is read once in onViewCreated and is not updated from
     * later edits.
     */
    private var name: String
    val presenter: AuthContract.Presenter

    constructor(presenter: AuthContract.Presenter, name: String) {
        this.presenter = presenter
        this.name = name
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.login_fragment_name, container, false)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        login_edit_name.setText(name)
        login_btn_name_back
            .setOnClickListener(View.OnClickListener { v: View? ->
                presenter.handleBackPress()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            })
        login_btn_name_next
            .setOnClickListener(View.OnClickListener { v: View? ->
                val username =
                    login_edit_name.text?.toString() ?: ""
                // length counts UTF-16 units, so a character outside the Basic Multilingual Plane,
                // such as many emoji, counts as 2 toward the limit of 8. The empty and too-long
                // errors appear in the inline tips view, while the special-character case uses a
                // toast.
                if (username.length == 0) {
                    login_name_tips.setText(R.string.login_edit_tips_empty)
                } else if (username.length > 8) {
                    login_name_tips.setText(R.string.login_edit_tips_long)
                } else if (isSpecialWorld(username)) {
                    val toast = Toast.makeText(AppContext.context, "不支持特殊字符", Toast.LENGTH_SHORT)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                } else {
                    LoadingDialog.showLoading(getActivity())
                    // The body is {"content": username, "type": 433}, and the response type is
                    // given as Any. observeOn moves the result to the main thread before
                    // NameInputConsumer receives it.
                    HttpClient.request(
                        Request.Builder()
                            .url(ServerHosts.userHost + "/review/text")
                            .method(
                                "POST",
                                JSONObject().put("content", username)
                                    .put("type", 433)
                                    .toString()
                                    .toRequestBody()
                            )
                            .build(), Any::class.java
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            NameInputConsumer(
                                this,
                                username
                            )
                        )
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            })

        // 拦截键盘回车键
        login_edit_name.setOnEditorActionListener(
            EnterKeyListener
        )

        //弹出输入键盘
        ThreadExecutor.MAIN.executor.schedule(
            ShowSoftInputTask(
                login_edit_name
            ), 200L
        )
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Returns true only when the whole name is one or more spaces or newlines. For example "  "
     * gives true, while "a b" and "a" give false; tabs are not matched.
     */
    private fun isSpecialWorld(username: String): Boolean {
        val reg = "^[ \n]+$"
        val pattern = Pattern.compile(reg)
        val matcher = pattern.matcher(username)
        return matcher.matches()
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
