/*
 * Clips its children to the alpha of the drawable given as the maskImage attribute. A global
 * layout listener waits for a non-zero measured size, then renders the drawable into a bitmap of
 * that size. dispatchDraw draws that bitmap over the children with DST_IN, which keeps each child
 * pixel scaled by the mask's alpha at that point. Detaching from the window drops the listener and
 * recycles the bitmap. Attaching registers the listener again, so the mask is rebuilt.
 */
package norsavio.baedaltong.season2.app.common.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import norsavio.baedaltong.season2.R

class AlphaMaskLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        FrameLayout(context, attrs, defStyle) {

    val paint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }
    }

    /**
     * This is null until a layout with a non-zero size has been seen, and again after detaching or
     * a failed creation. While it is null, the children are drawn unmasked.
     */
    var maskBitmap: Bitmap? = null

    private var maskLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    init {
        // Without attributes no layout listener is ever created, so the layout never masks
        // anything.
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.AlphaMaskLayout, defStyle, 0)
            val maskDrawable = ta.getDrawable(R.styleable.AlphaMaskLayout_maskImage)

            setupBitmapMask(maskDrawable)
            ta.recycle()
        }

        isDrawingCacheEnabled = true
        // The DST_IN mask needs software rendering
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)

        maskBitmap?.let {
            canvas?.run {
                save()
                drawBitmap(it, 0f, 0f, paint)
                restore()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        maskLayoutListener?.let {
            // The listener is removed before it is added, so it is registered only once, even if
            // it is still on the observer from the constructor.
            viewTreeObserver.removeOnGlobalLayoutListener(it)
            viewTreeObserver.addOnGlobalLayoutListener(it)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        maskLayoutListener?.let { viewTreeObserver.removeOnGlobalLayoutListener(it) }
        maskBitmap?.recycle()
        maskBitmap = null
    }

    private fun setupBitmapMask(maskDrawable: Drawable) {
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {

            // Measured size is 0 before the first layout. The listener stays attached until a
            // non-zero size is seen, then builds the mask once per attachment to a window.
            override fun onGlobalLayout() {
                maskBitmap?.recycle()

                if (measuredWidth > 0 && measuredHeight > 0) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    maskBitmap = createMaskBitmap(maskDrawable, measuredWidth, measuredHeight)
                } else {
                    maskBitmap = null
                }
            }
        }
        maskLayoutListener = layoutListener
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    private fun createMaskBitmap(maskDrawable: Drawable, width: Int, height: Int): Bitmap? {
        return try {
            // For example, a measured size of 300 by 200 gives a 300 by 200 bitmap with the
            // drawable stretched across it. Any Exception during creation or drawing yields null,
            // which leaves the children unmasked.
            val maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
            val canvas = Canvas(maskBitmap)
            maskDrawable.setBounds(0, 0, width, height)
            maskDrawable.draw(canvas)
            maskBitmap
        } catch (error: Exception) {
            null
        }
    }
}
