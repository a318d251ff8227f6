/*
 * The activity displays the current user's profile as a form and sends each tap either to another
 * edit screen or to the presenter, and it passes itself to the presenter as the
 * EditInformationView. Edit screens started with request code 1 make onActivityResult re-read the
 * user from UserManager and redraw everything through showUserInfo. Picked images go to
 * presenter.uploadImg, and addImage then places the returned URL in the album adapter, where index
 * 0 is the portrait. On finish the adapter list is split into a header URL and a comma-joined list
 * for presenter.updateAlbum, and then the presenter is disposed.
 */
package com.velmero.user.userinfo.edit

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import user.userinfo.edit.EditInformationView
import com.velmero.app.user.tag.AlbumCase
import app.user.UserManager
import app.imagepicker.ImagePickerHelper
import com.velmero.common.base.BaseActivity
import com.velmero.common.entity.User
import com.velmero.user.R
import com.velmero.user.userinfo.edit.activity.EditFeatureTagActivity
import com.velmero.user.userinfo.edit.activity.EditJobActivity
import com.velmero.user.userinfo.edit.activity.EditNameActivity
import com.velmero.user.userinfo.edit.activity.EditSignatureActivity
import com.velmero.user.userinfo.edit.activity.VerifyHeaderActivity
import com.velmero.user.userinfo.edit.activity.VerifyNameActivity
import com.velmero.user.userinfo.ui.widget.EditBaseInfoItem
import com.velmero.user.userinfo.ui.widget.EditFeatureTagItem
import com.velmero.user.userinfo.usercase.EditAlbumAdapter

@Route(path = "/user/userInfoEdit")
class EditInformationActivity : BaseActivity(), EditInformationView {

    /**
     * The presenter is built when the activity object is created, so it already exists when
     * onCreate runs presenter.start().
     */
    val presenter = EditInformationPresenter(this)

    /**
     * This is assigned in onCreate after the saved-state check. finish() tests isInitialized
     * because it can run before the assignment.
     */
    private lateinit var albumCase: AlbumCase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_info_edit)
        // On re-creation from saved state the activity routes to the main screen with tag
        // "relationFragment" and finishes. finish() does not return early here: the overridden
        // finish runs while albumCase is still unset, and onCreate then carries on below.
        if (savedInstanceState != null) {
            ARouter.getInstance().build("/app/MainActivity")
                .withString("tag", "relationFragment")
                .navigation()
            finish()
        }
        val recyclerView: RecyclerView = findViewById(R.id.info_edit_lay_album_lsv)
        albumCase = AlbumCase(this, recyclerView)
        presenter.start()
    }

    override fun activity(): BaseActivity {
        return this
    }

    /**
     * Fields holding 0 or "0" leave their item unchanged, so whatever the item showed before
     * stays. For example, a height of 170 shows "170cm", while a height of 0 writes nothing.
     */
    override fun showUserInfo(userData: User) {
        getItem(R.id.info_edit_name).setName(userData.nickname)
        // A gender of 0 shows the first label, and any other value shows the second.
        getItem(R.id.info_edit_sex).setName(if (userData.gender == 0) "男" else "女")
        if (userData.birthday != "0") {
            getItem(R.id.info_edit_birthday).setName(userData.birthday)
        }
        if (userData.height != 0) {
            getItem(R.id.user_info_height).setName("${userData.height}cm")
        }
        if (userData.weight != 0) {
            getItem(R.id.user_info_weight).setName("${userData.weight}kg")
        }
        if (userData.salary != "0") {
            getItem(R.id.user_info_income).setName(userData.salary)
        }

        // Marriage codes 1 to 4 map to labels. Any other code gives an empty string, and that item
        // is skipped.
        val marriage = when (userData.marriageStatus) {
            1 -> "单身"
            2 -> "离异"
            3 -> "丧偶"
            4 -> "保密"
            else -> ""
        }
        if (marriage.isNotEmpty()) {
            getItem(R.id.user_info_marriage).setName(marriage)
        }

        // House codes 1 to 3 map to labels. Other codes leave the item untouched.
        val house = when (userData.houseStatus) {
            1 -> "已购房"
            2 -> "未购房"
            3 -> "与父母同住"
            else -> ""
        }
        if (house.isNotEmpty()) {
            getItem(R.id.user_info_house).setName(house)
        }

        getItem(R.id.user_info_job).setName(userData.job)
        // Province and city are joined with a single space.
        getItem(R.id.user_info_home).setName("${userData.hometownProvince} ${userData.hometownCity}")
        getItem(R.id.user_info_reside).setName("${userData.resideProvince} ${userData.resideCity}")

        getItem(R.id.user_info_signature).setName(userData.signature)

        // Status 1 shows the done text in the verify colour. Any other status shows the unverified
        // text in the default colour.
        if (userData.nameVerifyStatus == 1) {
            val verifyDone = getString(R.string.user_verify_done)
            val color = resources.getColor(R.color.edit_info_verify)
            getItem(R.id.verifyName).setName(verifyDone, color)
        } else {
            val unVerify = getString(R.string.user_un_verify)
            getItem(R.id.verifyName).setName(unVerify)
        }

        if (userData.portraitVerifyStatus == 1) {
            val verifyDone = getString(R.string.user_verify_done)
            val color = resources.getColor(R.color.edit_info_verify)
            getItem(R.id.verifyHeader).setName(verifyDone, color)
        } else {
            val unVerify = getString(R.string.user_un_verify)
            getItem(R.id.verifyHeader).setName(unVerify)
        }

        // The portrait always takes index 0, followed by the comma-separated album. For example,
        // "a,b" gives [portrait, a, b]. An empty album is skipped, because splitting "" would add
        // one empty entry.
        val album = ArrayList<String>()
        album.add(userData.portrait)
        album.addAll(if (userData.album.isEmpty()) emptyList() else userData.album.split(","))
        // A new adapter is built on every redraw, which replaces the picture list that addImage
        // and finish work on.
        val adapter = EditAlbumAdapter(albumCase.context, album)
        albumCase.adapter = adapter
        albumCase.recyclerView.adapter = adapter
        // The album is shown as a grid of three columns.
        albumCase.recyclerView.layoutManager = GridLayoutManager(albumCase.context, 3)

        // The last feature with a matching code wins
        findViewById<EditFeatureTagItem>(R.id.user_info_tag_travel_lsv).bindFeature(userData.feature.findLast { feature -> feature.featureCode == "tour" })
        findViewById<EditFeatureTagItem>(R.id.user_info_tag_book_lsv).bindFeature(userData.feature.findLast { feature -> feature.featureCode == "book" })
        findViewById<EditFeatureTagItem>(R.id.user_info_tag_movie_lsv).bindFeature(userData.feature.findLast { feature -> feature.featureCode == "movie" })
        findViewById<EditFeatureTagItem>(R.id.user_info_tag_food_lsv).bindFeature(userData.feature.findLast { feature -> feature.featureCode == "food" })
        findViewById<EditFeatureTagItem>(R.id.user_info_tag_music_lsv).bindFeature(userData.feature.findLast { feature -> feature.featureCode == "music" })
        findViewById<EditFeatureTagItem>(R.id.user_info_tag_sport_lsv).bindFeature(userData.feature.findLast { feature -> feature.featureCode == "sport" })
        findViewById<EditFeatureTagItem>(R.id.user_info_my_tag_lsv).bindFeature(userData.feature.findLast { feature -> feature.featureCode == "tag" })
    }

    /**
     * The id must belong to an EditBaseInfoItem view in activity_info_edit.
     */
    private fun getItem(id: Int): EditBaseInfoItem {
        return findViewById<EditBaseInfoItem>(id)
    }

    /**
     * Every activity-based edit uses request code 1, which is the code onActivityResult checks
     * before reloading the user.
     */
    fun editName(@Suppress("UNUSED_PARAMETER") view: View) {
        startActivityForResult(Intent(this, EditNameActivity::class.java), 1)
    }

    fun nameVerify(@Suppress("UNUSED_PARAMETER") view: View) {
        startActivityForResult(Intent(this, VerifyNameActivity::class.java), 1)
    }

    fun headerVerify(@Suppress("UNUSED_PARAMETER") view: View) {
        startActivityForResult(Intent(this, VerifyHeaderActivity::class.java), 1)
    }

    /**
     * Birthday and the other presenter-handled fields are edited through the
     * supportFragmentManager. Their results do not pass through onActivityResult.
     */
    fun editBirthday(@Suppress("UNUSED_PARAMETER") view: View) {
        presenter.editBirthday(supportFragmentManager)
    }

    fun editHeight(@Suppress("UNUSED_PARAMETER") view: View) {
        presenter.editHeight(supportFragmentManager)
    }

    fun editWeight(@Suppress("UNUSED_PARAMETER") view: View) {
        presenter.editWeight(supportFragmentManager)
    }

    fun editHome(@Suppress("UNUSED_PARAMETER") view: View) {
        presenter.editHome(supportFragmentManager)
    }

    fun editReside(@Suppress("UNUSED_PARAMETER") view: View) {
        presenter.editReside(supportFragmentManager)
    }

    fun editMarriage(@Suppress("UNUSED_PARAMETER") view: View) {
        presenter.editMarriage(supportFragmentManager)
    }

    fun editHouse(@Suppress("UNUSED_PARAMETER") view: View) {
        presenter.editHouse(supportFragmentManager)
    }

    fun editIncome(@Suppress("UNUSED_PARAMETER") view: View) {
        presenter.editIncome(supportFragmentManager)
    }

    fun editJob(@Suppress("UNUSED_PARAMETER") view: View) {
        startActivityForResult(Intent(this, EditJobActivity::class.java), 1)
    }

    fun editSignature(@Suppress("UNUSED_PARAMETER") view: View) {
        startActivityForResult(Intent(this, EditSignatureActivity::class.java), 1)
    }

    /**
     * Opens the feature tag list named by key, e.g. "tour"; like the other edit screens it
     * reports back under request code 1.
     */
    private fun openFeatureEdit(key: String) {
        startActivityForResult(Intent(this, EditFeatureTagActivity::class.java).putExtra("key", key), 1)
    }

    fun editTravel(@Suppress("UNUSED_PARAMETER") view: View) {
        openFeatureEdit("tour")
    }

    fun editBook(@Suppress("UNUSED_PARAMETER") view: View) {
        openFeatureEdit("book")
    }

    fun editMovie(@Suppress("UNUSED_PARAMETER") view: View) {
        openFeatureEdit("movie")
    }

    fun editFood(@Suppress("UNUSED_PARAMETER") view: View) {
        openFeatureEdit("food")
    }

    fun editMusic(@Suppress("UNUSED_PARAMETER") view: View) {
        openFeatureEdit("music")
    }

    fun editSport(@Suppress("UNUSED_PARAMETER") view: View) {
        openFeatureEdit("sport")
    }

    fun editMyTag(@Suppress("UNUSED_PARAMETER") view: View) {
        openFeatureEdit("tag")
    }

    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first picked image is uploaded. Request code 102 sets the pool flag passed to
        // uploadImg, and every other code passes false.
        val imageItems = ImagePickerHelper.getResultItems(requestCode, resultCode, data)
        if (imageItems != null && imageItems.isNotEmpty()) {
            val imageItem = imageItems[0]
            val pool = requestCode == 102
            presenter.uploadImg(imageItem, pool)
        }
        // The subscription is not kept, which is why CheckResult is suppressed. Each emitted user
        // redraws the whole form.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            UserManager.instance.user.subscribe {
                showUserInfo(it)
            }
        }
    }

    /**
     * For a header, index 0 is replaced, or inserted when the list is empty. Other images are
     * appended. For example, [p, a] with header u becomes [u, a], and with a non-header u it
     * becomes [p, a, u].
     */
    override fun addImage(url: String, isHeader: Boolean) {
        if (isHeader) {
            if (albumCase.adapter.pictures.isNotEmpty()) {
                albumCase.adapter.pictures.removeAt(0)
            }
            albumCase.adapter.pictures.add(0, url)
        } else {
            albumCase.adapter.pictures.add(url)
        }
        albumCase.adapter.notifyDataSetChanged()
    }

    /**
     * The adapter's own list is changed in place, because removeAt takes the header out of it.
     */
    override fun finish() {
        if (::albumCase.isInitialized) {
            val albums = albumCase.adapter.pictures

            var header = ""
            var other = ""
            // The first entry is taken as the header only when it is non-empty. An empty portrait
            // stays in the list and is skipped by the loop below.
            if (!TextUtils.isEmpty(albums.firstOrNull()) && albums.isNotEmpty()) {
                header = albums.removeAt(0)
            }
            // Empty URLs are dropped, and each kept URL gets a trailing comma. For example, [h, a,
            // "", b] gives header h and "a,b,".
            for (url in albums) {
                if (!url.isNullOrEmpty()) {
                    other += "$url,"
                }
            }
            if (other.isNotEmpty()) {
                // This strips the final comma, so "a,b," becomes "a,b".
                other = other.substring(0, other.length - 1)
            }

            presenter.updateAlbum(header, other)
        }
        // RESULT_OK is set on every exit, including the saved-state path in onCreate.
        setResult(Activity.RESULT_OK)
        // The presenter is disposed after updateAlbum has been called and before the activity
        // finishes.
        presenter.dispose()
        super.finish()
    }
}
