/*
 * Receives a user and builds the tag picker for the activity's current feature key. The user's
 * saved tags for that key come first and are marked as checked, followed by the tags offered in
 * the JSON object under the same key. The merged list and the checked list go to a TagAdapter in a
 * vertical list.
 */
package app.user.edit

import androidx.recyclerview.widget.LinearLayoutManager
import com.velmero.common.entity.User
import app.user.tag.TagAdapter
import org.json.JSONObject
import io.reactivex.functions.Consumer

class LoadFeatureTagsConsumer<T>(
    private val data: JSONObject,
    private val holder: FeatureTagLoadCallback
) : Consumer<T> {
    override fun accept(t: T) {
        val user = t as User
        val key = holder.activity.key
        var checkedTags: CharSequence = ""
        // If several features share the key, the last one wins.
        for (f in user.feature) {
            if (f.featureCode == key) {
                checkedTags = f.featureContent
            }
        }
        val checkedArray =
            if (checkedTags.isNotEmpty())
                checkedTags.split(",")
            else
                arrayListOf()

        val finalChecked = checkedArray.toMutableList()
        val rawTags = data.optString(key)
        val tags = if (rawTags.isNotEmpty()) rawTags.split(",").toMutableList() else mutableListOf()

        holder.activity.case.also {
            // checked tags first, then the available tags for this key, without duplicates
            val finalTags = linkedSetOf<String>()
            // For example, checked "a,c" and available "a,b,c" give the order a, c, b.
            finalTags.addAll(finalChecked)
            finalTags.addAll(tags)
            val finalList = finalTags.toMutableList()

            it.recyclerView.adapter = TagAdapter(it.context, finalList, finalChecked)
            it.recyclerView.layoutManager =
                LinearLayoutManager(it.context).also { lm ->
                    lm.orientation = LinearLayoutManager.VERTICAL
                }
        }
    }
}
