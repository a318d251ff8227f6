/*
 * Shows a user's profile screen and lets the viewer follow, like, chat with, report or block that
 * user. onCreate reads the uid extra, marks one fixed uid as official and then starts
 * UserInfoPresenter, which calls back into the UserInfoView methods here. showUserInfo fills the
 * header, the photo banner, the detail rows and the feature tags. showRelation binds the follow
 * and like buttons to ActionClickListener codes. The user passed to showUserInfo is kept for the
 * more menu, and results from the edit screen come back through onActivityResult into the
 * presenter's model.
 */
package com.velmero.user.userinfo

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.user.UserManager
import app.activity.DimensUtil
import user.userinfo.ui.UserInfoButtonsConsumer
import user.userinfo.ui.UserInfoView
import app.user.tag.FeatureTagRenderer
import com.app.user.util.StartUtil
import com.velmero.common.base.BaseActivity
import com.velmero.common.entity.RelationInfo
import com.velmero.common.entity.User
import com.velmero.common.ui.widget.FloatLayout
import com.dorvinia.lizhi.jalvalia.widgets.IconFontTextView
import com.velmero.user.R
import com.velmero.user.userinfo.edit.EditInformationActivity
import com.velmero.user.userinfo.ui.dialog.MoreMenuDialog
import com.velmero.user.userinfo.ui.widget.FeatureTagItem
import com.velmero.user.userinfo.ui.widget.UserInfoItemView
import app.image.glide.ImageLoaderProvider
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.CircleIndicator

/**
 * Reached through the /user/userInfo route, and callers pass the target id as the uid string
 * extra.
 */
@Route(path = "/user/userInfo")
class UserInfoActivity : BaseActivity(), UserInfoView {
    /**
     * Built with this activity as its view, and ActionClickListener reaches it through
     * getPresenter.
     */
    private val presenter = UserInfoPresenter(this)
    /**
     * Stays empty until onCreate reads the extra, and getUid returns it.
     */
    private var userId: String = ""

    /**
     * Holds "1" only for the single uid checked in onCreate and "0" otherwise, and getOfficial
     * returns it.
     */
    private var official: String = "0"
    /**
     * Set by showUserInfo and read by showMoreDialog, which does nothing while it is null.
     */
    var user: User? = null


    /**
     * Request code 1 here is the one onActivityResult checks before it reloads the user.
     */
    fun editInfo(view: View) {
        val intent = Intent(this, EditInformationActivity::class.java)
        startActivityForResult(intent, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the edit screen reloads the user, so a cancelled edit or
        // any other request code leaves the model as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            //更新用户信息
            UserManager.instance.user.subscribe {
                // Each user the stream emits is pushed into the presenter's model.
                presenter.model.user
                    .setValue(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)
        //透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Lets content lay out under the status bar and makes the bar transparent, so the page can
        // draw behind it.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.statusBarColor = Color.TRANSPARENT
        //设置pager的宽高
        window.findViewById<Banner<String, UserPhotoAdapter>>(R.id.user_info_pager_album).apply {
            // Makes the banner a square at screen width, so a screen 1080 px wide gives a 1080 ×
            // 1080 banner.
            val layoutParams = this.layoutParams
            val screenWidth = DimensUtil.getScreenWidth(this@UserInfoActivity!!)
            layoutParams.width = screenWidth
            layoutParams.height = screenWidth
            this.layoutParams = layoutParams
        }
        //获取传入的用户id
        userId = this.intent.getStringExtra("uid") ?: ""
        // A missing extra leaves userId empty, which does not match the official id, so the screen
        // treats the user as an ordinary one.
        official = if (userId == "123456789") "1" else "0"
        // For ordinary users the current-user stream drives the top buttons through
        // UserInfoButtonsConsumer, while the official account gets neither the edit nor the more
        // button.
        if (official == "0") {
            UserManager.instance.user
                .subscribe(UserInfoButtonsConsumer(this))
        } else {
            findViewById<TextView>(R.id.navigation_top_btn_edit).visibility = View.GONE
            findViewById<IconFontTextView>(R.id.navigation_top_btn_more).visibility = View.GONE
        }
        // Runs last so that getUid and getOfficial already return this screen's values.
        presenter.start()
    }

    override fun showUserInfo(user: User) {
        this.user = user
        findViewById<TextView>(R.id.navigation_top_txt_title).setText(user.nickname)
        // The block flag is read from the presenter when the button is tapped, not when this
        // listener is set.
        findViewById<IconFontTextView>(R.id.navigation_top_btn_more).setOnClickListener {
            presenter.view.showMoreDialog(presenter.relationInfo.block)
        }
        findViewById<TextView>(R.id.user_info_txv_name).setText(user.nickname)
        // Gender 0 gets one icon-font glyph and every other value gets the other.
        findViewById<IconFontTextView>(R.id.user_info_txv_gender).text =
            if (user.gender == 0) "\ue912" else "\ue911"
        findViewById<TextView>(R.id.user_info_txv_city).apply {
            visibility = if (user.currentCity.isEmpty()) View.GONE else View.VISIBLE
            // The city icon copies the text's visibility, so both hide together when the city is
            // empty.
            this@UserInfoActivity.findViewById<IconFontTextView>(R.id.user_info_img_city).visibility =
                visibility
            text = user.currentCity
        }
        findViewById<TextView>(R.id.user_info_txv_age).apply {
            // An age of zero or below hides the row, though its text is still set.
            visibility = if (user.age > 0) View.VISIBLE else View.GONE
            text = user.age.toString()
        }


        // An empty constellation result hides both the star text and its icon.
        StartUtil.getConstellation(user.birthday).apply {
            findViewById<TextView>(R.id.user_info_txt_star).visibility =
                if (this.isEmpty()) View.GONE else View.VISIBLE
            findViewById<IconFontTextView>(R.id.user_info_img_star).visibility =
                if (this.isEmpty()) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.user_info_txt_star).text = this
        }


        findViewById<UserInfoItemView>(R.id.user_info_txv_height).apply {
            // Height and weight rows hide at zero or below, and the cm and kg units are appended
            // to the number.
            visibility = if (user.height > 0) View.VISIBLE else View.GONE
            setValue("${user.height}cm")
        }
        findViewById<UserInfoItemView>(R.id.user_info_txv_weight).apply {
            visibility =
                if (user.weight > 0) View.VISIBLE else View.GONE
            setValue("${user.weight}kg")
        }

        findViewById<UserInfoItemView>(R.id.user_info_txv_income).apply {
            // Only the exact string "0" hides income, so an empty salary still shows an empty row.
            visibility = if (user.salary != "0") View.VISIBLE else View.GONE
            setValue(user.salary)
        }
        findViewById<UserInfoItemView>(R.id.user_info_txv_job).apply {
            visibility = if (user.job.isEmpty()) View.GONE else View.VISIBLE
            setValue(user.job)
        }
        findViewById<UserInfoItemView>(R.id.user_info_txv_home).apply {
            // Province and city are joined with a space and trimmed only for this check. Both
            // empty gives " ", which trims to "" and hides the row, while an empty province with
            // city X shows the value " X".
            visibility =
                if ("${user.hometownProvince} ${user.hometownCity}".trim().isNotEmpty())
                    View.VISIBLE
                else
                    View.GONE
            setValue("${user.hometownProvince} ${user.hometownCity}")
        }
        findViewById<UserInfoItemView>(R.id.user_info_txv_reside).apply {
            visibility =
                if ("${user.resideProvince} ${user.resideCity}".trim().isNotEmpty())
                    View.VISIBLE
                else
                    View.GONE
            setValue("${user.resideProvince} ${user.resideCity}")
        }

        findViewById<UserInfoItemView>(R.id.user_info_txv_marriage).apply {
            // Status 0 hides the row. Codes 1 to 4 map to labels, and any other nonzero code shows
            // the row with an empty value.
            visibility =
                if (user.marriageStatus != 0) View.VISIBLE else View.GONE
            setValue(
                when (user.marriageStatus) {
                    1 -> "单身"
                    2 -> "离异"
                    3 -> "丧偶"
                    4 -> "保密"
                    else -> ""
                }
            )

        }

        findViewById<UserInfoItemView>(R.id.user_info_txv_housing).apply {
            // Uses the same scheme as marriage: 0 hides the row, 1 to 3 map to labels, and other
            // codes show an empty value.
            visibility =
                if (user.houseStatus != 0) View.VISIBLE else View.GONE
            setValue(
                when (user.houseStatus) {
                    1 -> "已购房"
                    2 -> "未购房"
                    3 -> "与父母同住"
                    else -> ""
                }
            )

        }
        findViewById<UserInfoItemView>(R.id.user_info_txv_signature).apply {
            visibility = if (user.signature.isEmpty()) View.GONE else View.VISIBLE
            setValue(user.signature)
        }

        //是否隐藏基本信息的标题，全部属性都隐藏，标题也隐藏
        findViewById<TextView>(R.id.user_info_txv_base).visibility = if (listOf<Int>(
                R.id.user_info_txv_height,
                R.id.user_info_txv_weight,
                R.id.user_info_txv_job,
                R.id.user_info_txv_home,
                R.id.user_info_txv_reside,
                R.id.user_info_txv_signature
            ).all { findViewById<View>(it).visibility == View.GONE }
        ) View.GONE else View.VISIBLE
        //用户认证标识的显示隐藏
        findViewById<View>(R.id.user_info_img_real_head).visibility =
            if (user.portraitVerifyStatus == 0) View.GONE else View.VISIBLE //头像认证
        // Any nonzero status shows the real-name badge, the same rule as the portrait badge above.
        findViewById<View>(R.id.user_info_img_real_name).visibility =
            if (user.nameVerifyStatus == 0) View.GONE else View.VISIBLE  //真实姓名认证

        findViewById<Banner<String, UserPhotoAdapter>>(R.id.user_info_pager_album).apply {
            // A null, empty or literal "null" portrait falls back to the default image, so the
            // banner always has a first page.
            val portrait =
                if (user.portrait == null || user.portrait.isEmpty() || user.portrait == "null")
                    "http://cdn.example/user/default_portrait.jpg"
                else
                    user.portrait

            // The album is a comma-separated string. With portrait p, "a,b" gives the pages [p, a,
            // b], and an empty album leaves just [p].
            val fromUser = if (user.album.isEmpty()) listOf() else user.album.split(",")

            val urls = listOf(portrait).plus(fromUser)
            this.addBannerLifecycleObserver(this@UserInfoActivity) //添加生命周期观察者
            this.setIndicator(CircleIndicator(this@UserInfoActivity))

            // A new adapter is set on each showUserInfo call and replaces the earlier pages.
            this.setAdapter(UserPhotoAdapter(urls))
        }

        //用户特色表现
        user.feature.removeAll {
            // Entries with empty content are removed from the user's own list before the title
            // checks, so they count toward neither title and are never rendered.
            it.featureContent.isEmpty()
        }

        //特殊 标签更多
        val sp = user.feature.filter { it.featureCode == "tag" }
        // sp holds every "tag" entry wherever it sits in the list, so [music, tag] shows the
        // label title and container that the tag entry is drawn into below.
        val showLikeTitle = sp.isNotEmpty()
        //标签是否显示
        if (showLikeTitle) {
            // The label title and its container show or hide together.
            findViewById<TextView>(R.id.user_info_txv_label).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_user_label).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.user_info_txv_label).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_user_label).visibility = View.GONE
        }

        //显示喜好标签标题
        val showFeatureTitle =
            if (showLikeTitle) user.feature.size > 1 else user.feature.size > 0
        // The like title counts features and leaves out one when a tag entry exists: [tag] hides
        // it, while [tag, music] or [music] shows it.
        findViewById<TextView>(R.id.user_info_txt_like_title).visibility =
            if (showFeatureTitle) View.VISIBLE else View.GONE

        //标签特色信息
        user.feature.forEach {
            // Each entry gets a new FeatureTagRenderer aimed at its own container, and codes not
            // listed here are skipped.
            when (it.featureCode) {
                "tag" -> {
                    // Tag entries go into the FloatLayout under the label title that was made
                    // visible above.
                    FeatureTagRenderer(
                        this,
                        findViewById<FloatLayout>(R.id.user_info_label_lsv)
                    ).addTagViews(
                        it.featureContent,
                        R.color.user_info_tag_like_text,
                        R.drawable.bg_feature_tag_like
                    )

                }
                "music" -> {
                    // For the other codes, showTagList on the matching FeatureTagItem supplies the
                    // container, and each code has its own text color and background.
                    FeatureTagRenderer(
                        this,
                        findViewById<FeatureTagItem>(R.id.featureMusic).showTagList()
                    ).addTagViews(
                        it.featureContent,
                        R.color.user_info_tag_music_text,
                        R.drawable.bg_feature_tag_music
                    )
                }
                "movie" -> {
                    FeatureTagRenderer(
                        this,
                        findViewById<FeatureTagItem>(R.id.featureMovie).showTagList()
                    ).addTagViews(
                        it.featureContent,
                        R.color.user_info_tag_movie_text,
                        R.drawable.bg_feature_tag_movie
                    )
                }
                "book" -> {
                    FeatureTagRenderer(
                        this,
                        findViewById<FeatureTagItem>(R.id.featureBook).showTagList()
                    ).addTagViews(
                        it.featureContent,
                        R.color.user_info_tag_book_text,
                        R.drawable.bg_feature_tag_book
                    )
                }
                "food" -> {
                    FeatureTagRenderer(
                        this,
                        findViewById<FeatureTagItem>(R.id.featureFood).showTagList()
                    ).addTagViews(
                        it.featureContent,
                        R.color.user_info_tag_food_text,
                        R.drawable.bg_feature_tag_food
                    )
                }
                "tour" -> {
                    FeatureTagRenderer(
                        this,
                        findViewById<FeatureTagItem>(R.id.featureTravel).showTagList()
                    ).addTagViews(
                        it.featureContent,
                        R.color.user_info_tag_travel_text,
                        R.drawable.bg_feature_tag_travel
                    )
                }
                "sport" -> {
                    FeatureTagRenderer(
                        this,
                        findViewById<FeatureTagItem>(R.id.featureSport).showTagList()
                    ).addTagViews(
                        it.featureContent,
                        R.color.user_info_tag_sport_text,
                        R.drawable.bg_feature_tag_sport
                    )
                }

            }
        }
    }

    /**
     * Feeds the album banner with one full-size, center-cropped ImageView page per URL.
     */
    class UserPhotoAdapter(
        imageUrls: List<String>
    ) : BannerAdapter<String, UserPhotoAdapter.ImageHolder>(imageUrls) {

        override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
            val imageView = ImageView(parent.context)
            imageView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            return ImageHolder(imageView)
        }

        class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * The cast holds because onCreateHolder builds only ImageViews.
             */
            var imageView: ImageView = view as ImageView
        }

        override fun onBindView(holder: ImageHolder, data: String?, position: Int, size: Int) {
            // A null entry leaves its page without an image.
            data?.apply {
                ImageLoaderProvider.getInstance().loader.displayImageDefault(this, holder.imageView)
            }
        }
    }

    /**
     * Lets ActionClickListener reach the presenter from a click.
     */
    fun getPresenter(): UserInfoPresenter {
        return presenter
    }

    /**
     * Gives the presenter this activity as its BaseActivity.
     */
    override fun activity(): BaseActivity? {
        return this
    }

    override fun getUid(): String {
        return userId
    }

    /**
     * Changes only the id, so official keeps the value computed in onCreate.
     */
    fun setUserId(userId: String) {
        this.userId = userId
    }

    override fun getOfficial(): String? {
        return official
    }

    fun setOfficial(official: String) {
        this.official = official
    }

    override fun showMoreDialog(block: Boolean) {
        // The menu does not open until showUserInfo has stored a user.
        user?.apply {
            MoreMenuDialog(this.nickname, block, object : MoreMenuDialog.MenuCallback {
                override fun onReport() {
                    // The report carries the uid this screen was opened with.
                    ARouter.getInstance()
                        .build("/feedback/ReportActivity")
                        .withString("userId", this@UserInfoActivity.getUid())
                        .navigation()
                }

                override fun onBlockChanged(blocked: Boolean) {
                    // A true flag calls presenter.unblock and a false flag calls presenter.block,
                    // both with this screen's userId.
                    if (blocked) {
                        presenter.unblock(this@UserInfoActivity.userId)
                    } else {
                        presenter.block(this@UserInfoActivity.userId)
                    }
                }
            }).show(supportFragmentManager, "MoreMenuDialog")
        }
    }

    override fun showRelation(relation: RelationInfo) {
        // The relation bar stays hidden until the presenter supplies relation info, and each call
        // replaces both click listeners.
        findViewById<LinearLayout>(R.id.ll_user_info_relation).visibility = View.VISIBLE
        //关注
        findViewById<TextView>(R.id.user_info_txt_attention).apply {
            // When the viewer follows, the button shows cancel and is bound to code 0 (unfollow).
            // Otherwise it is bound to code 1 (follow).
            if (relation.follow) {
                setBackgroundResource(R.drawable.bg_btn_un_conform)
                text = getString(R.string.user_cancel_attention)
                setOnClickListener(ActionClickListener(0, this@UserInfoActivity))
            } else {
                setBackgroundResource(R.drawable.bg_user_attention)
                text = getString(R.string.user_attention)
                setOnClickListener(ActionClickListener(1, this@UserInfoActivity))
            }
        }
        //喜欢
        findViewById<LinearLayout>(R.id.user_info_lay_like).apply {
            // Once liked, the heart icon hides and the button becomes send message with code 2,
            // which opens the chat. Otherwise code 3 calls likeUser.
            if (relation.like) {
                this@UserInfoActivity.findViewById<IconFontTextView>(R.id.user_info_ic_like).visibility =
                    View.GONE
                this@UserInfoActivity.findViewById<TextView>(R.id.user_info_lay_like_txt).text =
                    getString(R.string.user_send_message)
                setOnClickListener(ActionClickListener(2, this@UserInfoActivity))
            } else {
                this@UserInfoActivity.findViewById<IconFontTextView>(R.id.user_info_ic_like).visibility =
                    View.VISIBLE
                this@UserInfoActivity.findViewById<TextView>(R.id.user_info_lay_like_txt).text =
                    getString(R.string.user_like)
                setOnClickListener(ActionClickListener(3, this@UserInfoActivity))
            }
        }

    }
}
