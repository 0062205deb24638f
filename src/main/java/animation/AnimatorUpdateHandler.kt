/*
 * Routes each ValueAnimator update by kind: kind 0 sets the animated Float as an ImageState view's
 * alpha right in the callback, and any other kind posts an AnimatedValueHolder.Update to the main
 * thread.
 */
package animation

import android.animation.ValueAnimator
import com.mapbox.maps.threading.AnimationThreadController
import mapanimation.AnimatedValueHolder

public class AnimatorUpdateHandler(public val target: Any, public val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                val target = this.target as ImageState
                target.view.alpha = animator.animatedValue as Float
            }
            else -> {
                val target = this.target as AnimatedValueHolder
                AnimationThreadController.postOnMainThread(AnimatedValueHolder.Update(animator, target))
            }
        }
    }
}
