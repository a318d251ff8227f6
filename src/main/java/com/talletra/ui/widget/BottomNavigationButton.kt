/*
 * A compound navigation button that inflates its own layout, reads a title, two state drawables
 * and an initial checked state from XML attributes, and implements Checkable. Every method finds
 * child views through a lazily built id-to-view cache. setChecked and toggle redraw the icon and
 * title color through updateAppearance, and setDotNumber drives a separate badge view.
 */
package com.talletra.ui.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talletra.R
import java.util.HashMap

class BottomNavigationButton : ConstraintLayout, Checkable {

    @JvmField
    var checked = false
    @JvmField
    var uncheckedDrawable: Drawable? = null
    @JvmField
    var checkedDrawable: Drawable? = null

    /**
     * Hides the badge for any number below 1 and caps the label, so 5 shows "5" and 150 shows
     * "99+"; 0 still sets the text "0" but leaves the badge gone.
     */
    fun setDotNumber(number: Int) {

        (findCachedView(R.id.tv_dot) as TextView?)?.let {
            it.visibility = if (number < 1) View.GONE else View.VISIBLE
        }
        (findCachedView(R.id.tv_dot) as TextView?)?.text = when {
            number > 99 -> "99+"
            else -> number.toString()
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    @JvmField
    var viewCache: HashMap<Int, View?>? = null

    /**
     * A null result from findViewById is stored but still counts as a miss, so an absent id is
     * searched again on every call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }

        return view
    }

    private fun init(context: Context, attrs: AttributeSet) {
        // Inflate the custom layout
        LayoutInflater.from(getContext()).inflate(R.layout.bottom_navigation_item, this)

        // Set the button as clickable
        isClickable = true

        // Set attribute values into the view's attributes
        applyAttributes(context, attrs)
    }

    fun applyAttributes(context: Context, attrs: AttributeSet) {
        // Obtain the styled attributes
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomNavigationButton)


        // Set the text from the attribute into the text view
        val mTvTitle = findCachedView(R.id.txt_bottom_navigation) as TextView
        mTvTitle.text = typedArray.getString(3)

        // Get the images for each state (normal, checked)
        uncheckedDrawable = typedArray.getDrawable(2)
        checkedDrawable = typedArray.getDrawable(1)

        // Set the initial checked state
        isChecked = typedArray.getBoolean(0, false);

        typedArray.recycle();
        // Needed even after isChecked was assigned, because setChecked skips redrawing when the
        // value is unchanged, so with the default false state the drawables would never be
        // applied.
        updateAppearance()
    }

    /**
     * The icon lookup is force-unwrapped, so the inflated layout must contain
     * ic_bottom_navigation.
     */
    fun updateAppearance() {
        // Choose the right image to display //  Set text color
        findCachedView(R.id.ic_bottom_navigation)!!.background =
            if (checked) checkedDrawable else uncheckedDrawable
        val mTvTitle = findCachedView(R.id.txt_bottom_navigation) as TextView
        val textColor = if (checked) "#FFFF5656" else "#80000000"
        mTvTitle.setTextColor(Color.parseColor(textColor))
    }

    override fun isChecked(): Boolean {
        return checked
    }

    /**
     * Redraws only on an actual change.
     */
    override fun setChecked(isChecked: Boolean) {
        if (checked != isChecked) {
            checked = isChecked
            // Image resource will be changed, update the view
            updateAppearance()
        }
    }

    /**
     * Goes through setChecked, so every toggle changes the state and redraws.
     */
    override fun toggle() {
        isChecked = !checked
    }
}
