/*
 * One function object with two roles picked by kind: kind 0 wraps composable content and runs it
 * or skips it, and any other kind forwards a motion event to animatePress on a MaterialCardView.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.press

import android.view.MotionEvent
import androidx.compose.runtime.Composer
import app.ui.animatePress
import com.google.android.material.card.MaterialCardView

class ConditionalLambda(
  private val target: Any,
  private val kind: Int,
) : (Any?, Any?) -> Any? {
  override fun invoke(first: Any?, second: Any?): Any? =
    when (kind) {
      0 -> {
        val composer = first as Composer
        val changed = second as Int
        // Runs the wrapped content unless the composition may skip it
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
          (target as (Composer, Int) -> Unit).invoke(composer, 0)
        } else {
          composer.skipToGroupEnd()
        }
        Unit
      }
      else -> {
        animatePress(
          target as MaterialCardView,
          second as MotionEvent,
        )
        // The result is always false, whatever animatePress does.
        false
      }
    }
}
