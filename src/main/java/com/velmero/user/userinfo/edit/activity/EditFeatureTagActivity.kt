/*
 * Edits the tags of one feature. onCreate reads the feature key from the "key" extra, keeping
 * "tag" when it is missing, builds a TagListHolder on the list view and loads the options from the
 * config host through FeatureTagLoadCallback. addFeature opens AddTagActivity, and
 * onActivityResult puts a returned tag at the top of the adapter's list. done joins the selected
 * tags into one comma-separated string and posts it as a single feature. On code 0 it subscribes
 * to UserManager.user with a SaveFeatureConsumer holding this screen and that string. Each
 * Disposable added here goes into one CompositeDisposable, which finish and onDestroy clear.
 */
package com.velmero.user.userinfo.edit.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast
import app.util.AppContext
import com.velmero.common.base.BaseActivity
import app.server.ServerHosts
import app.user.UserManager
import com.velmero.common.entity.Feature
import com.velmero.common.http.HttpClient
import app.event.ApiResult
import com.velmero.user.R
import app.user.tag.TagAdapter
import app.user.edit.FeatureTagLoadCallback
import app.user.edit.SaveFeatureConsumer
import com.velmero.common.entity.User
import app.user.tag.TagListHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import lib.ui.widget.dialog.loading.LoadingDialog

class EditFeatureTagActivity : BaseActivity() {

    private val disposables = CompositeDisposable()
    /**
     * Assigned in onCreate. done and onActivityResult read it, so they must not run before
     * onCreate, or lateinit throws.
     */
    lateinit var case: TagListHolder
    /**
     * Matched in onActivityResult to recognise the AddTagActivity result.
     */
    private val addTageRequestCode = 1
    /**
     * Used both in the config URL and as the featureCode of the feature that is saved.
     */
    var key = "tag"

    fun addFeature(view: View) {
        startActivityForResult(Intent(this, AddTagActivity::class.java), addTageRequestCode)
    }

    fun done(view: View) {
        // More than 10 tags are refused. Exactly 10 are sent.
        if (case.tags.size > 10) {
            Toast.makeText(AppContext.getContext(), "最多只能选择10个", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
                show()
            }
            return
        }
        LoadingDialog.showLoading(this)
        // Joins the non-empty tags with commas
        var str = case.tags.fold("") { acc: String, tag: String? ->
            if (tag.isNullOrEmpty()) acc else "$acc$tag,"
        }
        // For example, tags ["a", "", "b"] fold to "a,b," and are trimmed to "a,b". With no tags
        // the string stays empty and is not trimmed.
        if (str.isNotEmpty()) {
            str = str.substring(0, str.length - 1)
        }

        // Only featureCode and featureContent go into the request. The 0L id is not sent.
        val features = mutableListOf(Feature(0L, key, str))
        val body = JSONObject().apply {
            put("feature", JSONArray().apply {
                for (feature in features) {
                    put(JSONObject().apply {
                        put("featureCode", feature.featureCode)
                        put("featureContent", feature.featureContent)
                    })
                }
            })
        }.toString()
        val builder = Request.Builder()
                .url("${ServerHosts.apiHost}/user/updateBaiscUserInfo")
        disposables.add(
                HttpClient.request(builder.post(body.toRequestBody()).build(), Any::class.java).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<Any> { response: Any ->
                            val result: ApiResult<*> = response as ApiResult<*>
                            LoadingDialog.hideLoading()
                            // On failure the dialog is hidden, a toast is shown and the screen
                            // stays open.
                            if (result.code != 0) {
                                Toast.makeText(AppContext.getContext(), R.string.update_fail, Toast.LENGTH_SHORT).apply {
                                    setGravity(Gravity.CENTER, 0, 0)
                                    show()
                                }
                            } else {
                                // Added to the same CompositeDisposable, so it is cleared together
                                // with the request when the screen closes.
                                disposables.add(UserManager.user.subscribe(SaveFeatureConsumer<User>(SaveFeatureCallback(this, str))))
                            }
                        })
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == addTageRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            data.getStringExtra("tag")?.let {
                // Assumes the RecyclerView built by TagListHolder holds a TagAdapter. Any other
                // adapter makes the cast throw.
                val adapter = (case.recyclerView.adapter as TagAdapter)
                // contains compares strings exactly, so a tag already in the list is ignored,
                // while "a" and "a " are both kept.
                if (!adapter.getTags().contains(it)) {
                    adapter.getTags().add(0, it)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info_edit_feature_tag)
        key = intent.getStringExtra("key") ?: key
        case = TagListHolder(this, findViewById(R.id.edit_info_tag_list))

        LoadingDialog.showLoading(this)
        val builder = Request.Builder()
                .url("${ServerHosts.configHost}/config/normal/$key")
        disposables.add(
                HttpClient.request(builder.build(), JSONObject::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(FeatureTagLoadCallback(this))
        )
    }

    /**
     * What SaveFeatureConsumer needs once the server took the tags: this screen and the joined
     * tags it sent.
     */
    class SaveFeatureCallback(@JvmField val activity: EditFeatureTagActivity, @JvmField val content: String)

    override fun finish() {
        super.finish()
        /**
         * Clearing after super.finish drops any pending response once the screen is closing.
         * onDestroy clears again for exits that skip finish, and clearing an already cleared
         * CompositeDisposable does nothing.
         */
        disposables.clear()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

}
