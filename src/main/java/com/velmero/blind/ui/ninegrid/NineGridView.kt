/*
 * A ViewGroup that lays out up to maxSize rounded images, either as one sized image or as a grid.
 * The grid has three columns, or two by two in MODE_GRID when there are exactly four images.
 * setAdapter takes the URL list from the adapter's names, trims it, and sets the row and column
 * counts. It then adds or removes children at the end so their count matches, reusing cached views
 * by index. onMeasure derives the item size from the width and these counts, and onLayout places
 * each child and starts its image load. Until setAdapter runs, imageUrls is null, so the view
 * measures to zero height and lays out nothing.
 */
package com.velmero.blind.ui.ninegrid

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import app.image.glide.ImageLoaderProvider
import app.webview.util.DensityUtil
import app.share.ShareParams
import com.velmero.blind.R
import com.makeramen.roundedimageview.RoundedImageView
import com.dorvinia.cylavik.library.ImageLoaderOptions

class NineGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    ViewGroup(context, attrs, defStyleAttr) {
    /**
     * Every image load uses these options, with a fixed 300 by 300 size override.
     */
    val options: ImageLoaderOptions
    private var adapter: ShareParams? = null
    private var imageUrls: List<String>? = null
    /**
     * Views stay in this cache after removeViews drops them as children, so a later, longer list
     * gets the same instances back by index.
     */
    private val imageViews: MutableList<RoundedImageView>?
    var gridSpacing = 5
    var singleImageSize = 250
    /**
     * These are instance constants compared with the integer read from the ngv_mode attribute.
     */
    val MODE_FILL = 0
    val MODE_GRID = 1
    var singleImageRatio = 1.0f
    var maxSize = 9
    private var mode = MODE_FILL
    private var columnCount = 0
    private var rowCount = 0
    private var itemWidth = 0
    private var itemHeight = 0

    init {
        val builder = ImageLoaderOptions.Builder()
        builder.override(300, 300)
        options = builder.build()
        val dm = resources.displayMetrics
        // The defaults are turned from dp into pixels before the attributes are read, so the
        // attributes override pixel values. For example, 5 dp at density 2 becomes 10 px.
        gridSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gridSpacing.toFloat(), dm).toInt()
        singleImageSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, singleImageSize.toFloat(), dm).toInt()
        val a = context.obtainStyledAttributes(attrs, R.styleable.NineGridView)
        gridSpacing = a.getDimension(R.styleable.NineGridView_ngv_gridSpacing, gridSpacing.toFloat()).toInt()
        singleImageSize = a.getDimensionPixelSize(R.styleable.NineGridView_ngv_singleImageSize, singleImageSize)
        singleImageRatio = a.getFloat(R.styleable.NineGridView_ngv_singleImageRatio, singleImageRatio)
        maxSize = a.getInt(R.styleable.NineGridView_ngv_maxSize, maxSize)
        mode = a.getInt(R.styleable.NineGridView_ngv_mode, mode)
        a.recycle()
        imageViews = ArrayList()
    }

    /**
     * 获取指定位置的ImageView，缓存中没有时用adapter的context新建并缓存
     */
    fun getImageView(index: Int): RoundedImageView? {
        lateinit var imageView: RoundedImageView
        if (imageViews != null) {
            if (index < imageViews.size) {
                imageView = imageViews[index]
            } else {
                val adapter = adapter
                if (adapter != null) {
                    imageView = RoundedImageView(adapter.context)
                    imageView.setCornerRadius(DensityUtil.dpToPx(8f).toFloat())
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    imageViews.add(imageView)
                }
            }
        }
        return imageView
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val imageUrls = imageUrls ?: return
        val len = imageUrls.size
        for (index in 0 until len) {
            val child = getChildAt(index) as RoundedImageView
            // With three columns, index 4 falls in row 1, column 1. Its left edge is paddingLeft
            // plus one item width plus one gap.
            val rowNum = index / columnCount
            val columnNum = index % columnCount
            val left = paddingLeft + (itemWidth + gridSpacing) * columnNum
            val top = paddingTop + (itemHeight + gridSpacing) * rowNum
            val right = left + itemWidth
            val bottom = top + itemHeight
            child.layout(left, top, right, bottom)
            // The load is started on every layout pass, so each requestLayout loads the current
            // URLs into the same children again.
            ImageLoaderProvider.getInstance().loader.displayImage(imageUrls.get(index), child, options)
        }
    }

    fun setAdapter(adapter: ShareParams) {
        this.adapter = adapter
        // The adapter's names list serves as the image URLs.
        var images = adapter!!.names
        if (images.isEmpty()) {
            visibility = GONE
            return
        } else {
            visibility = VISIBLE
        }
        var picSize = images.size
        // The list is trimmed only when maxSize is positive and smaller than the count. For
        // example, 12 names with maxSize 9 keep the first 9, and a maxSize of 0 keeps all of them.
        if (maxSize in 1..(picSize - 1)) {
            images = images.subList(0, maxSize)
            picSize = images.size
        }

        // This is ceiling division by three: 7 images give 2 + 1 = 3 rows.
        rowCount = picSize / 3 + (if (picSize % 3 == 0) 0 else 1)
        columnCount = 3
        //如果是四张图,那么按照2x2宫格显示
        if (mode == MODE_GRID && picSize == 4) {
            rowCount = 2
            columnCount = 2
        }
        //显示图片，根据不同数量显示不同布局，并且重用View
        val oldUrls = imageUrls
        // With no previous list, one child is added per image. Otherwise only the difference is
        // added or removed at the end, and the remaining children show the new URLs at the next
        // layout.
        if (oldUrls == null || oldUrls.isEmpty()) {
            for (i in 0 until picSize) {
                val imageView = getImageView(i) ?: return

                addView(imageView, generateDefaultLayoutParams())
            }
        } else {
            val oldViewCount = oldUrls.size
            val newViewCount = picSize
            if (oldViewCount > newViewCount) {
                removeViews(newViewCount, oldViewCount - newViewCount)
            } else if (oldViewCount < newViewCount) {
                for (index in oldViewCount until newViewCount) {
                    val imageView = getImageView(index) ?: return

                    addView(imageView, generateDefaultLayoutParams())
                }
            }
        }
        // imageUrls is updated only here, because the branch above needs the previous count.
        imageUrls = images
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var measureWidth: Int = MeasureSpec.getSize(widthMeasureSpec)
        val parentWidth = measureWidth - paddingLeft - paddingRight
        var measureHeight = 0
        val imageUrls = imageUrls
        if (imageUrls != null) {
            if (imageUrls.size == 1) {
                // The width is capped at the parent's inner width, and the height comes from the
                // ratio. For example, a size of 500 and a ratio of 0.5 give a height of 1000. That
                // exceeds 500, so both sides are scaled by 0.5 to 250 by 500.
                itemWidth = if (singleImageSize > parentWidth) parentWidth else singleImageSize
                itemHeight = (itemWidth / singleImageRatio).toInt()
                if (itemHeight > singleImageSize) {
                    val radio: Float = singleImageSize * 1.0f / itemHeight
                    itemWidth = (itemWidth * radio).toInt()
                    itemHeight = singleImageSize
                }
            } else {
                // The width is split into three items with two gaps even when there are two
                // columns. For example, an inner width of 320 with 10 spacing gives 100.
                itemWidth = (parentWidth - gridSpacing * 2) / 3
                itemHeight = itemWidth
            }

            // The gaps number one fewer than the columns or rows. For example, a 2 by 2 grid of
            // 100 px items with 10 spacing measures 210 plus padding each way.
            measureWidth = itemWidth * columnCount + gridSpacing * (columnCount - 1) + paddingLeft + paddingRight
            measureHeight = itemHeight * rowCount + gridSpacing * (rowCount - 1) + paddingTop + paddingBottom
        }

        setMeasuredDimension(measureWidth, measureHeight)
    }
}
