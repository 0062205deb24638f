package app.geometry

import android.animation.ValueAnimator
import android.graphics.RectF

class ScrollConfig {

    var lastEventTime: Long = 0L

    var friction: Float = 0.5f

    var velocityLimit: Float = 20.0f

    var animated: Boolean = true

    var bounded: Boolean = true

    var durationMillis: Long = 1000L

    /**
     * One sweep of the highlight, then the pause before the next one, in milliseconds.
     */
    var animationDuration: Long = 1000L

    var repeatDelay: Long = 0L

    /**
     * The share of the width the highlight fades over, and where its centre band starts.
     */
    var sweepAngle: Float = 0.5f

    var baseOffset: Float = 0.0f

    /**
     * DST_IN keeps the drawn content under the highlight's alpha; otherwise the colours paint over it.
     */
    var useAlphaMask: Boolean = true

    var enabled: Boolean = true

    /**
     * Both limits are 1.0, so the allowed scale range holds a single value.
     */
    val minScale: Float = 1.0f
    val maxScale: Float = 1.0f

    /**
     * Fixed four-slot arrays; indices 0 to 3 only.
     */
    val positions: FloatArray = FloatArray(4)
    val colors: IntArray = IntArray(4)

    val repeatCount: Int = ValueAnimator.INFINITE

    val repeatMode: Int = ValueAnimator.RESTART

    val invalidId: Int = -1

    private val bounds: RectF = RectF()

    companion object {}

    /**
     * The self-bounded type parameter lets a subclass name its own type.
     */
    abstract class ScrollConfigBuilder<out T : ScrollConfigBuilder<T>> {
        /**
         * Each builder instance owns a fresh ScrollConfig with the defaults above.
         */
        val config: ScrollConfig = ScrollConfig()

        companion object
    }

    class DefaultScrollConfigBuilder : ScrollConfigBuilder<DefaultScrollConfigBuilder>()
}
