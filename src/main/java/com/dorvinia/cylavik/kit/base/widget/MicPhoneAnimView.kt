/*
 * Draws a microphone whose filled level rises and falls while an animation runs. onDraw paints the
 * empty microphone, and once startAnim has run it also stacks the full microphone on an offscreen
 * layer and erases its top strip of height waveHeight. The animator updates waveHeight and
 * requests a redraw on each frame, and stopAnim cancels it so only the empty image remains.
 */
package com.dorvinia.cylavik.kit.base.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.animation.AccelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import com.dorvinia.cylavik.kit.base.R
import kotlin.properties.Delegates.notNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MicPhoneAnimView : AppCompatImageView {

    /**
     * DST_OUT erases destination pixels wherever the source is drawn.
     */
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    /**
     * Height of the erased top strip of the full microphone, so a smaller value shows a fuller
     * microphone.
     */
    private var waveHeight:Float = 0F
    private lateinit var anim:ValueAnimator
    private var micPhoneBitmap by notNull<Bitmap>()
    private var micPhoneFullBitmap by notNull<Bitmap>()
    private var erasurePaint by notNull<Paint>()
    private var paint by notNull<Paint>()
    private var rectF by notNull<RectF>()

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        initAnim()
    }

    private fun initAnim() {
        micPhoneBitmap = BitmapFactory.decodeResource(resources, R.drawable.im_microphone)
        setImageBitmap(micPhoneBitmap)
        micPhoneFullBitmap = BitmapFactory.decodeResource(resources,R.drawable.im_microphone_full)
        paint = Paint().apply{
            isAntiAlias = true
        }
        rectF = RectF(0F,0F,micPhoneFullBitmap.width.toFloat(),micPhoneFullBitmap.height.toFloat())
        erasurePaint = Paint()
        // Swings from three fifths of the full bitmap's height down to 10 and back, every 680 ms
        // each way: a 100 px tall bitmap shows its lower 40 px to 90 px as filled.
        anim = ValueAnimator.ofFloat(micPhoneFullBitmap.height * 3 / 5f,10F).apply {
            addUpdateListener {
                waveHeight = it.animatedValue as Float
                GlobalScope.launch(Dispatchers.Main){
                    invalidate()
                }
            }
            repeatCount = ValueAnimator.INFINITE
            repeatMode =  ValueAnimator.REVERSE
            interpolator = AccelerateInterpolator()
            duration = 680L
        }
    }

    constructor(context: Context, attr: AttributeSet, i:Int) : super(context, attr, i) {
        initAnim()
    }

    /** Starts the level animation; until then only the empty microphone is drawn. */
    fun startAnim() {
        anim.start()
    }

    fun stopAnim() {
        anim.cancel()
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.run {
            clipRect(paddingLeft,paddingTop,right,bottom)
            // Clears the DST_OUT mode left by the previous frame so the empty microphone is drawn
            // normally.
            erasurePaint.reset()
            //先画底部的麦克风
            drawBitmap(micPhoneBitmap, 0F,0F, erasurePaint)
            save()
            // Before startAnim, or after stopAnim cancels the animator, only the empty microphone
            // is drawn.
            if (!anim.isStarted){
                return
            }
            // The layer bounded by rectF confines the erase to the full bitmap and keeps the empty
            // microphone beneath it, and restoreToCount then composites the layer back.
            val saveLayer = canvas.saveLayer(rectF, erasurePaint,Canvas.ALL_SAVE_FLAG)
            //在图层上画满格的麦克风
            drawBitmap(micPhoneFullBitmap, 0F,0F, erasurePaint)
            erasurePaint.xfermode = xfermode
            //把满格麦克风顶部的一条长方形擦除掉
            drawRect(RectF(0F,0F, micPhoneFullBitmap.width.toFloat(),waveHeight),erasurePaint)
            restoreToCount(saveLayer)
        }
    }
}
