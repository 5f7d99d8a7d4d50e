/*
 * Shows an image fitted and centred in the view, which a pinch enlarges around the fingers'
 * midpoint, up to MAX_ZOOM times the fit and never below it. The image matrix holds the whole
 * transform, while zoom holds only the pinch factor on top of the fit. fitImage rebuilds both
 * whenever the drawable or size changes or a pinch returns to 1.
 */
package ai.lanromex.openbot.model.utils.helpers

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView

/**
 * An image fitted to the view, which a pinch zooms from that fitted size up to MAX_ZOOM times it.
 */
class TouchImageView : ImageView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // How far the image is zoomed beyond its fitted size; 1 is the fitted size.
    private var zoom = 1f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Clamping first and then scaling by the ratio keeps the matrix in step with zoom: at
            // 3.5, a factor of 1.5 gives 5.25, which is clamped to 4, so the step is 4 / 3.5.
            val newZoom = (zoom * detector.scaleFactor).coerceIn(1f, MAX_ZOOM)
            val step = newZoom / zoom
            // A copy is set because setImageMatrix redraws only when it is given a matrix that
            // differs from its own.
            imageMatrix = Matrix(imageMatrix).apply { postScale(step, step, detector.focusX, detector.focusY) }
            zoom = newZoom
            // Back at the fitted size the image is centred again.
            if (zoom == 1f) fitImage()
            // Returning true makes the next scaleFactor relative to this event, so no step is
            // applied twice.
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        fitImage()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitImage()
    }

    override fun onTouchEvent(event: MotionEvent) = scaleDetector.onTouchEvent(event)

    private fun fitImage() {
        zoom = 1f
        val image = drawable ?: return
        if (image.intrinsicWidth <= 0 || image.intrinsicHeight <= 0 || width == 0 || height == 0) return
        val imageRect = RectF(0f, 0f, image.intrinsicWidth.toFloat(), image.intrinsicHeight.toFloat())
        val viewRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        imageMatrix = Matrix().apply { setRectToRect(imageRect, viewRect, Matrix.ScaleToFit.CENTER) }
    }

    companion object {
        private const val MAX_ZOOM = 4f
    }
}
