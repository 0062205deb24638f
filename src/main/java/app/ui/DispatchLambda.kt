/*
 * A two-argument callback whose behaviour is chosen by kind. Kind 0 is the composable body of an
 * AppOverlay, and it shows DraftBanner only when the session's current content exists and has type
 * Draft. Any other kind forwards a touch event to a ConstraintLayout target.
 */
package app.ui

import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.allevan.core.content.manager.Content
import com.allevan.core.content.ota.OTAContent

class DispatchLambda(val target: Any?, val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (this.kind) {
            0 -> {
                val overlay = target as AppOverlay
                val composer = p1 as a1.r_2
                val changed = p2 as Int
                if (composer.A(changed and 1, (changed and 3) != 2)) {
                    // The content is read from sessionStore.content through o5.b_2.a each time
                    // this body runs, and null means nothing is drawn.
                    val content = o5.b_2.a(overlay.sessionStore.content, null, composer).value as Content?
                    if (content == null) {
                        composer.J(-2052625507)
                    } else {
                        composer.J(-2052625506)
                        if (content.type == OTAContent.Type.Draft) {
                            composer.J(-1771562356)
                            DraftBanner(0, composer)
                        } else {
                            composer.J(-1774432367)
                        }
                        composer.B()
                    }
                    composer.B()
                } else {
                    composer.s()
                }
                Unit
            }
            else -> {
                val layout = target as ConstraintLayout?
                val event = p2 as MotionEvent
                // Here the target must be a non-null ConstraintLayout, or the !! throws.
                forwardTouchEvent(layout!!, event)
                // This kind always returns false, whatever forwardTouchEvent did.
                false
            }
        }
    }
}
