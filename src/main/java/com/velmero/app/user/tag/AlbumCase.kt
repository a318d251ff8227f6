package com.velmero.app.user.tag

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.velmero.user.userinfo.usercase.EditAlbumAdapter

/**
 * The album grid of the edit-information screen: the list view and the adapter that holds the
 * portrait (index 0) and the album pictures. The screen sets adapter when the user is shown.
 */
internal class AlbumCase(val context: AppCompatActivity, val recyclerView: RecyclerView) {

    lateinit var adapter: EditAlbumAdapter
}
