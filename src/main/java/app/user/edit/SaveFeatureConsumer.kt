/*
 * Writes the activity's content into the user's feature whose code matches the activity's key,
 * then closes the activity with RESULT_OK. When no feature matches, it builds one from 0, the key
 * and empty content, and appends it first.
 */
package app.user.edit

import android.app.Activity.RESULT_OK
import com.velmero.common.entity.Feature
import com.velmero.common.entity.User
import com.velmero.user.userinfo.edit.activity.EditFeatureTagActivity.SaveFeatureCallback
import io.reactivex.functions.Consumer

class SaveFeatureConsumer<T>(private val callback: SaveFeatureCallback) : Consumer<T> {
    override fun accept(t: T) {
        val user = t as User
        val key = callback.activity.key
        var feature: Feature? = null
        // When several features match, the last one is updated.
        for (f in user.feature) {
            if (f.featureCode == key) {
                feature = f
            }
        }

        if (feature == null) {
            feature = Feature(0, key, "")
            user.feature.add(feature)
        }
        feature.featureContent = callback.content

        callback.activity.setResult(RESULT_OK)
        callback.activity.finish()
    }
}
