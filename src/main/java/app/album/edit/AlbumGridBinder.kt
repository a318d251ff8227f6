/*
 * Builds the album edit adapter from a list of image sources and attaches it to the given
 * RecyclerView as a three-column grid.
 */
package app.album.edit

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velmero.blind.commitfeel.case_.EditAlbumAdapter

class AlbumGridBinder(
    val activity: AppCompatActivity,
    val recyclerView: RecyclerView
) {
    /**
     * Unset until bindAdapter runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: EditAlbumAdapter

    fun bindAdapter(sources: MutableList<String>) {
        this.adapter = EditAlbumAdapter(this.activity, sources)
        this.recyclerView.adapter = this.adapter
        this.recyclerView.layoutManager = GridLayoutManager(activity, 3)
    }
}
