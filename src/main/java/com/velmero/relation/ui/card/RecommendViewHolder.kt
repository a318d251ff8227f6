/*
 * Looks up each child view of a recommend card once, at construction. CardRecommendAdapter can
 * then reuse these references on every bind instead of searching the layout again.
 */
package com.velmero.relation.ui.card

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvinia.lizhi.jalvalia.widgets.IconFontTextView
import com.velmero.relation.R

/*
* 获取ViewHolder
* */

class RecommendViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * The adapter shows this only when album count plus portrait exceeds one.
     */
    val albumIcon : IconFontTextView = itemView.findViewById(R.id.album)      //查看更多相册
    val cityIcon : IconFontTextView = itemView.findViewById(R.id.user_info_img_city)//地址图标
    val cityText : TextView = itemView.findViewById(R.id.cityTxv)       //城市
    /**
     * Shows an icon-font glyph chosen by the adapter from gender, not an image.
     */
    val genderIcon : IconFontTextView = itemView.findViewById(R.id.user_info_txv_gender)            //性别
    val ageText : TextView = itemView.findViewById(R.id.ageTxv)         //年龄
    val starIcon : IconFontTextView = itemView.findViewById(R.id.user_info_img_star)     //星座图标
    val starText : TextView = itemView.findViewById(R.id.startTxv)      //星座
    val nameText : TextView = itemView.findViewById(R.id.name)         //昵称
    /**
     * Visible only when the user's real flag is true.
     */
    val readHeadImage : ImageView = itemView.findViewById(R.id.readHead)        //真实头像
    val readNameImage : ImageView = itemView.findViewById(R.id.readName)     //实名认证
    /**
     * Receives the portrait at the adapter's square override size, or the default header image on
     * error or missing URL.
     */
    val headerImage : ImageView = itemView.findViewById(R.id.header)        //头像
    val likeIcon : ImageView = itemView.findViewById(R.id.iconLike)      //点赞图标
    val dislikeIcon : ImageView = itemView.findViewById(R.id.iconDisLike)     //点踩图标

}
