/*
 * Runs real-name verification: a user whose nameVerifyStatus is 1 sees the verified layout, and
 * anyone else sees a form. The form's realName and idCardNumber go to the server, and the reply's
 * verifyUrl is opened in Alipay. If Alipay is not installed, the user is offered a download
 * instead. The returned VerifyName is kept in the activity so that a later onNewIntent can query
 * the result by its bizNo. Every Rx subscription goes into one CompositeDisposable, which is
 * disposed in onDestroy.
 */
package com.velmero.user.userinfo.edit.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.alibaba.android.arouter.facade.annotation.Route
import com.velmero.common.base.BaseActivity
import com.velmero.common.entity.User
import com.velmero.common.http.HttpClient
import com.velmero.user.R
import com.velmero.user.data.entity.VerifyName

import app.util.AppContext
import app.user.UserManager
import app.event.ApiResult
import app.server.ServerHosts
import app.module.user.dialog.DownloadAlipayClickListener
import app.user.edit.DismissClickListener
import app.user.edit.IdNumberWatcher
import app.user.edit.NameVerifyCallback
import lib.ui.widget.dialog.loading.LoadingDialog

import java.net.URLEncoder
import java.util.regex.Pattern

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

@Route(path = "/user/verifyName")
class VerifyNameActivity : BaseActivity() {

    /**
     * Set only by a successful startVerify reply; while it is null, onNewIntent does nothing.
     */
    private var verifyName: VerifyName? = null
    private val disposables = CompositeDisposable()

    /**
     * Sent to the server as the page to return to after certification.
     */
    private val returnUrl = "flower://verify/name"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is chosen on each emission of the user stream, so a later emission can swap
        // the form for the verified screen.
        disposables += UserManager.instance.user
            .subscribe { user: User ->
                if (user.nameVerifyStatus == 1) {
                    setContentView(R.layout.user_activity_verify_name_ok)
                } else {
                    setContentView(R.layout.user_activity_name_verify)
                    // The watcher is attached only on the form layout, because the verified layout
                    // is not expected to have this field.
                    findViewById<EditText>(R.id.idCardNumberEdit).addTextChangedListener(IdNumberWatcher(this))
                }
            }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Queries the certification outcome for the bizNo saved by startVerify, showing a loading
        // dialog until the reply arrives.
        verifyName?.run {
            LoadingDialog.showLoading(this@VerifyNameActivity)
            disposables += HttpClient.request(Request.Builder()
                .url(ServerHosts.baseUrl + "/verify/queryUserCertifyResult")
                .post(JSONObject().apply {
                    put("bizNo", bizNo)
                }.toString().toRequestBody())
                .build(), Any::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NameVerifyListener() {
                    // Only code 0 switches to the verified layout; any other code just hides the
                    // loading dialog.
                    override fun accept(result: ApiResult<Any>) {
                        LoadingDialog.hideLoading()
                        if (result.code == 0) {
                            setContentView(R.layout.user_activity_verify_name_ok)

                            // Here this is the listener, not the activity, so NameVerifyCallback
                            // reaches the activity through owner.
                            disposables += UserManager.instance.user
                                .subscribe(NameVerifyCallback<Any>(this))
                        }
                    }
                })
        }
    }

    /**
     * Handles the certification result; NameVerifyCallback reaches this screen through it.
     */
    abstract inner class NameVerifyListener : Consumer<ApiResult<Any>> {
        /**
         * Exposed as a plain Java field so that code given only the listener can reach the
         * activity.
         */
        @JvmField
        val owner: VerifyNameActivity = this@VerifyNameActivity
    }

    fun startVerify(view: View) {
        val idNumber = findViewById<EditText>(R.id.idCardNumberEdit).text.toString()
        val realName = findViewById<EditText>(R.id.realNameEdit).text.toString()
        // The name must be two or more characters from the CJK ideograph range; for example, a
        // Latin name fails.
        if (!Pattern.matches("[\\u4e00-\\u9fa5]{2,}", realName)) {
            Toast.makeText(AppContext.app, "请输入正确姓名", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
            return
        }
        // Only the length is checked here, so any 18 characters pass this step.
        if (idNumber.length != 18) {
            Toast.makeText(AppContext.app, "请输入18位身份证号码", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
            return
        }
        LoadingDialog.showLoading(this)
        disposables += HttpClient.request(Request.Builder()
            .url(ServerHosts.baseUrl + "/verify/userCertifyInitialize")
            .post(JSONObject().apply {
                put("idCardNo", idNumber)
                put("realName", realName)
                put("returnUrl", returnUrl)
            }.toString().toRequestBody())
            .build(), VerifyName::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                LoadingDialog.hideLoading()
                // A reply without data only hides the loading dialog.
                result.data?.let {
                    // Stored before Alipay is launched so that onNewIntent can query the result by
                    // bizNo afterwards.
                    verifyName = it
                    val verifyUrl = it.verifyUrl
                    //跳转支付宝认证页面
                    val activity = this@VerifyNameActivity
                    val packageManager = activity.packageManager
                    val i = Intent(Intent.ACTION_VIEW)
                    i.data = Uri.parse("alipays://")
                    val resolveInfoList = packageManager.queryIntentActivities(i, PackageManager.GET_RESOLVED_FILTER)
                    if (resolveInfoList == null || resolveInfoList.size <= 0) {
                        AlertDialog.Builder(activity)
                            .setMessage("是否下载并安装支付宝完成认证?")
                            .setPositiveButton("好的", DownloadAlipayClickListener(activity))
                            .setNegativeButton("算了", DismissClickListener.instance)
                            .show()
                    } else {
                        val intent = Intent(Intent.ACTION_VIEW)
                        // verifyUrl is URL-encoded so that it survives as a single url query
                        // parameter inside the Alipay link.
                        intent.data = Uri.parse("alipays://platformapi/startapp?appId=20000067&url=${URLEncoder.encode(verifyUrl)}")
                        activity.startActivity(intent)
                    }
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops pending requests and user-stream callbacks from calling setContentView
        // on a destroyed activity.
        disposables.dispose()
    }

}

/**
 * File-private, this lets every subscription above be collected with +=.
 */
private operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    add(disposable)
}
