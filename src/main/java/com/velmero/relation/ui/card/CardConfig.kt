package com.velmero.relation.ui.card

import android.view.View
import app.activity.DimensUtil

/**
 * Shape of the card stack shared by [OverLayCardLayoutManager] and [CardTouchCallback].
 */
object CardConfig {

    /** Cards shown at once, the top card included. */
    const val MAX_SHOW_COUNT = 4

    /** Each card below is this much smaller than the one above it. */
    const val SCALE_GAP = 0.05f

    /** Rotation in degrees of the top card once it passes the swipe threshold. */
    const val MAX_ROTATION = 15f

    /** Each card below is this much lower than the one above it, in px. */
    fun translateY(view: View): Int = DimensUtil.dpToPx(view.context, 15)
}
