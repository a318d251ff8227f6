/*
 * Binds a list of RecommendUser entries to recommend cards in a RecyclerView. onCreateViewHolder
 * inflates relation_lay_recommend and wraps it in a RecommendViewHolder. onBindViewHolder then
 * fills that holder's cached views from users[position]. It shows or hides the album, location,
 * age, constellation and verification views, sets the texts, and loads the portrait through the
 * shared image loader. It also attaches a CardRecommendClickListener that carries this adapter and
 * the position.
 */
package com.velmero.relation.ui.card

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.activity.DimensUtil
import relation.card.CardRecommendClickListener
import app.image.glide.ImageLoaderProvider
import app.util.AppContext
import com.velmero.relation.R
import com.velmero.relation.data.entity.RecommendUser
import com.dorvinia.cylavik.library.ImageLoaderOptions

/**
 * 推荐卡片
 */

class CardRecommendAdapter(var users: List<RecommendUser>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Computed once when the adapter is built, and used as the square decode size for every
     * portrait. For example, a 1080 px wide screen where 40 dp converts to 120 px gives 960×960.
     */
    private val imageSize =
        DimensUtil.getScreenWidth(AppContext.context) - DimensUtil.dpToPx(AppContext.context, 40)

    /**
     * Ignores viewType, so every card uses the same layout and holder type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.relation_lay_recommend, parent, false
            )
        return RecommendViewHolder(view)
    }


    /**
     * Suppressed because the age text is built from a string template rather than a resource.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns RecommendViewHolder.
        val vh = holder as RecommendViewHolder

        //如果有相册就显示相册图标
        val albumsNum = if ((users[position].albums + (if (users[position].portrait.isNullOrEmpty()) 0 else 1)) > 1) {
            // The portrait counts as one picture. So albums=1 with a portrait gives 2, which shows
            // the icon, while albums=1 without a portrait gives 1, which hides it.
            View.VISIBLE
        } else {
            View.GONE
        }
        vh.albumIcon.visibility = albumsNum


        //如果当前没有地址，则隐藏图标和文字
        if(users[position].location.isNullOrEmpty()){
            // Each branch sets visibility explicitly because recycled holders keep whatever state
            // a previous user left.
            vh.cityIcon.visibility = View.GONE
            vh.cityText.visibility = View.GONE
        }else{
            vh.cityIcon.visibility = View.VISIBLE
            vh.cityText.visibility = View.VISIBLE
        }

        //如果当前年龄小于等于0则隐藏年龄文字
        if(users[position].age <= 0){
            // The age text is still set to the number below, so it is only hidden, not cleared.
            vh.ageText.visibility = View.GONE
        }else{
            vh.ageText.visibility = View.VISIBLE
        }

        //如果当前星座为空，则隐藏图标和文字
        if(users[position].constell.isNullOrEmpty()){
            vh.starIcon.visibility = View.GONE
            vh.starText.visibility = View.GONE
        }else{
            vh.starIcon.visibility = View.VISIBLE
            vh.starText.visibility = View.VISIBLE
        }

        //设置性别
        vh.genderIcon.text = if (users[position].gender == 0) "\ue912" else "\ue911"

        //显示城市
        vh.cityText.text = users[position].location

        //显示年龄
        vh.ageText.text = "${users[position].age}"

        //设置星座
        vh.starText.text = users[position].constell

        //昵称
        vh.nameText.text = users[position].name

        //显示认证
        val readPortrait = if (users[position].real) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Driven by the real flag, while the next view uses realName.
        vh.readHeadImage.visibility = readPortrait

        val realName = if (users[position].realName) {
            View.VISIBLE
        } else {
            View.GONE
        }
        vh.readNameImage.visibility = realName

        //加载用户头像
        ImageLoaderProvider.getInstance().loader
            .displayImage(
                users[position].portrait,
                vh.headerImage,
                ImageLoaderOptions.Builder()
                    .override(imageSize, imageSize)
                    .error(R.mipmap.ic_default_header)
                    .fallback(R.mipmap.ic_default_header)
                    .build()
            )


        //卡片点击
        vh.itemView.setOnClickListener(CardRecommendClickListener(this, position))
    }


    /**
     * users is a plain var, so reassigning it does not by itself notify the RecyclerView of
     * changes.
     */
    override fun getItemCount(): Int {
        return users.size
    }
}
