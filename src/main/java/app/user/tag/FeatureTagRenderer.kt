/*
 * Fills a FloatLayout with one styled tag view for each comma-separated value in a feature's
 * content. applyFeatureStyle picks a text color and a background drawable by feature code and
 * passes them to addTagViews. addTagViews clears the layout and inflates a TextView for each tag.
 * Feature codes other than the seven handled ones return early and leave the layout untouched.
 */
package app.user.tag

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.velmero.common.entity.Feature
import com.velmero.common.ui.widget.FloatLayout
import com.velmero.user.R
import app.activity.DimensUtil

class FeatureTagRenderer(
    private val context: Context,
    private val layout: FloatLayout
) {
    fun applyFeatureStyle(feature: Feature) {
        val data: String
        val textColor: Int
        val background: Int
        // Every handled code reads the same content and differs only in color and background, so a
        // new code needs its own branch here.
        when (feature.featureCode) {
            "book" -> {
                data = feature.featureContent
                textColor = R.color.user_info_tag_book_text
                background = R.drawable.bg_feature_tag_book
            }
            "food" -> {
                data = feature.featureContent
                textColor = R.color.user_info_tag_food_text
                background = R.drawable.bg_feature_tag_food
            }
            "movie" -> {
                data = feature.featureContent
                textColor = R.color.user_info_tag_movie_text
                background = R.drawable.bg_feature_tag_movie
            }
            "music" -> {
                data = feature.featureContent
                textColor = R.color.user_info_tag_music_text
                background = R.drawable.bg_feature_tag_music
            }
            "tag" -> {
                data = feature.featureContent
                textColor = R.color.user_info_tag_like_text
                background = R.drawable.bg_feature_tag_like
            }
            "sport" -> {
                data = feature.featureContent
                textColor = R.color.user_info_tag_sport_text
                background = R.drawable.bg_feature_tag_sport
            }
            "tour" -> {
                data = feature.featureContent
                textColor = R.color.user_info_tag_travel_text
                background = R.drawable.bg_feature_tag_travel
            }
            else -> return
        }
        addTagViews(data, textColor, background)
    }
    fun addTagViews(data: String, textColor: Int, background: Int) {
        // Clearing first means repeated calls replace the tags rather than append to them, and
        // empty data leaves the layout blank.
        layout.removeAllViews()
        if (data.isEmpty()) {
            return
        }
        val tags = data.split(",")
        if (tags.isEmpty()) {
            return
        }
        val height = context.resources.getDimensionPixelSize(R.dimen.userinfo_tag_item_height)
        val textSize = context.resources.getDimensionPixelSize(R.dimen.userinfo_tag_item_text_size)
        tags.forEach {
            val v = (LayoutInflater.from(context).inflate(
                R.layout.item_feature_tag,
                null,
                false
            ) as TextView).apply {
                setBackgroundResource(background)
                setTextColor(context.resources.getColor(textColor))
                text = it
            }
            // width follows the text length plus 20dp of padding
            val len = it.length * textSize + DimensUtil.dpToPx(20)
            layout.addView(v, ViewGroup.LayoutParams(len, height))
        }
    }
}
