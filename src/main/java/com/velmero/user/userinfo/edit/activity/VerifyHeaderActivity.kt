/*
 * Shows whether the user's portrait has passed face verification and runs a new check. onCreate
 * picks a layout from the current user's portraitVerifyStatus; when unverified it adds a tappable
 * phrase handled by HeaderLinkSpan. verify() starts YiDunDetectedActivity, and onActivityResult
 * posts the token from its OK result to the face-compare endpoint. A reply with code 0 re-reads
 * the user for PortraitVerifyCallback; any other code opens a dialog offering another attempt, a
 * portrait change or cancel. Subscriptions share one CompositeDisposable cleared by both finish()
 * and onDestroy().
 */
package com.velmero.user.userinfo.edit.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.text.AppUtils2
import app.server.ServerHosts
import app.user.UserManager
import app.event.ApiResult
import app.user.edit.DismissClickListener
import app.user.edit.HeaderLinkSpan
import app.user.edit.PortraitVerifyCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.velmero.common.base.BaseActivity
import com.velmero.common.entity.User
import com.velmero.user.R
import com.velmero.user.userinfo.edit.EditInformationActivity
import lib.ui.widget.dialog.loading.LoadingDialog
import unnamed.RequestMessage
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import okhttp3.Request
import okhttp3.RequestBody
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions

@Route(path = "/user/verifyHead")
class VerifyHeaderActivity : BaseActivity() {

    /**
     * Request code checked in onActivityResult; updateHeader() starts its activity with 1, which
     * onActivityResult does not act on.
     */
    val verifyRequestCode = 101
    val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No layout is set before this; the screen has no content until the user stream emits.
        checkPortraitStatus()
    }

    fun checkPortraitStatus() {
        disposables.add(
            UserManager.instance.user
                .subscribe(object : HeaderLinkListener() {
                    override fun accept(o: Any) {
                        // Status 1 selects the verified layout; every other value, 0 included,
                        // shows the unverified layout with the link.
                        if ((o as User).portraitVerifyStatus == 1) {
                            setContentView(R.layout.user_activity_verify_header_ok)
                        } else {
                            setContentView(R.layout.user_activity_verify_header)
                            // LinkMovementMethod lets the TextView pass taps on to clickable spans
                            // in its text; without it the span would draw but not react.
                            findViewById<TextView>(R.id.updateHeaderTxv).movementMethod = LinkMovementMethod.getInstance()
                            val portraitUpdate = SpannableString("修改头像")
                            // The span covers the whole link phrase, from 0 to its length, and
                            // receives this listener, through which it reaches the activity.
                            portraitUpdate.setSpan(HeaderLinkSpan(this), 0, portraitUpdate.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            // Prompt and link are joined so that only the trailing phrase carries
                            // the span.
                            findViewById<TextView>(R.id.updateHeaderTxv).text = SpannableStringBuilder().apply {
                                append("如非本人头像或面部不清晰请点此")
                                append(portraitUpdate)
                            }
                        }
                    }
                }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        )
    }

    /**
     * Runs through finish(); onDestroy() clears the subscriptions as well.
     */
    override fun finish() {
        super.finish()
        // Disposes a pending face-compare request or user read so their handlers do not run after
        // the screen closes.
        disposables.clear()
    }

    override fun onDestroy() {
        // Also cleared on destruction without finish(); clearing an empty composite does nothing.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Shows the portrait status; HeaderLinkSpan reaches this screen through it.
     */
    abstract inner class HeaderLinkListener : Consumer<Any> {
        @JvmField
        val owner: VerifyHeaderActivity = this@VerifyHeaderActivity
    }

    /**
     * Handles the face comparison result; PortraitVerifyCallback reaches this screen through it.
     */
    abstract inner class PortraitVerifyListener : Consumer<Any> {
        /**
         * Plain field through which PortraitVerifyCallback gets the activity.
         */
        @JvmField
        val owner: VerifyHeaderActivity = this@VerifyHeaderActivity
    }

    fun verify(view: View) {
        // The result returns to onActivityResult under verifyRequestCode.
        startActivityForResult(Intent(this, YiDunDetectedActivity::class.java), verifyRequestCode)
    }

    fun updateHeader() {
        // Started with request code 1, so onActivityResult ignores whatever this activity returns.
        startActivityForResult(Intent(this, EditInformationActivity::class.java), 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // All three must hold; a cancelled detection or a result without data leaves the screen
        // unchanged.
        if (requestCode == verifyRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            // A missing token returns before the loading dialog appears, so nothing needs hiding.
            val token = data.getStringExtra("token") ?: return
            LoadingDialog.showLoading(this)
            val verifyRequest = Request.Builder()
            AppUtils2.appendUrl(StringBuilder(), ServerHosts.baseUrl, "/verify/getFaceCompareResult", verifyRequest)
            // Posts the token as a JSON field to the face-compare endpoint; the reply is handled
            // on the main thread.
            disposables.add(
                AppUtils2.jsonFieldRequest(
                    "token", token, "JSONObject().apply {\n   \u2026\n            }.toString()",
                    RequestBody.Companion, null, 1, verifyRequest, "POST",
                    Any::class.java
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : PortraitVerifyListener() {
                        override fun accept(o: Any) {
                            val result = o as ApiResult<*>
                            // Hidden before either branch so both outcomes start without the
                            // dialog.
                            LoadingDialog.hideLoading()
                            if (result.code == 0) {
                                // Code 0 reads the user again, handing PortraitVerifyCallback this
                                // listener and, through owner, the activity.
                                disposables.add(UserManager.instance.user
                                    .subscribe(PortraitVerifyCallback<Any>(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
                            } else {
                                // Any other code offers retry (RequestMessage given 0), change
                                // portrait (RequestMessage given 1) or cancel through
                                // DismissClickListener.
                                AlertDialog.Builder(this@VerifyHeaderActivity)
                                    .setTitle("认证失败")
                                    .setMessage("请确认已上传头像和认证用户是否同为本人，您可以尝试再次认证或修改头像")
                                    .setPositiveButton("再次认证", RequestMessage(0, this@VerifyHeaderActivity))
                                    .setNeutralButton("修改头像", RequestMessage(1, this@VerifyHeaderActivity))
                                    .setNegativeButton("取消", DismissClickListener.instance)
                                    .show()
                            }
                        }
                    }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            )
        }
    }
}
