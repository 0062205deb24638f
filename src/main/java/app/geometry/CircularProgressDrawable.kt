package app.geometry

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * The loading placeholder of an image: a box of the image's aspect ratio that a highlight band
 * (the [config]'s colours and positions) sweeps across from left to right while [animator] runs.
 */
class CircularProgressDrawable(private val aspectRatio: Float) : Drawable() {

    var config: ScrollConfig? = null

    val paint: Paint = Paint().apply { isAntiAlias = true }

    var animator: ValueAnimator? = null

    /**
     * Redraws on every frame of the sweep.
     */
    val updateListener: ValueAnimator.AnimatorUpdateListener = ValueAnimator.AnimatorUpdateListener { invalidateSelf() }

    private val shaderMatrix = Matrix()

    /**
     * Rebuilds the highlight's gradient for the current bounds; none without a config.
     */
    fun updateShader() {
        val config = config ?: run {
            paint.shader = null
            return
        }
        val width = bounds.width().coerceAtLeast(1)
        paint.shader = LinearGradient(0f, 0f, width.toFloat(), 0f, config.colors, config.positions, Shader.TileMode.CLAMP)
    }

    override fun onBoundsChange(bounds: android.graphics.Rect) {
        super.onBoundsChange(bounds)
        updateShader()
    }

    override fun draw(canvas: Canvas) {
        val shader = paint.shader ?: return
        val width = bounds.width().toFloat()
        // The band travels from one width left of the box to one width right of it; values past 1
        // are the pause between sweeps.
        val progress = (animator?.animatedValue as? Float) ?: 0f
        val offset = -width + 2 * width * progress.coerceAtMost(1f)
        shaderMatrix.setTranslate(offset, 0f)
        shader.setLocalMatrix(shaderMatrix)
        canvas.drawRect(bounds, paint)
    }

    override fun getIntrinsicWidth(): Int = (aspectRatio * INTRINSIC_HEIGHT).toInt()

    override fun getIntrinsicHeight(): Int = INTRINSIC_HEIGHT

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    private companion object {
        const val INTRINSIC_HEIGHT = 1000
    }
}
