/*
 * Adapts a no-argument action into a View callback that ignores the clicked view.
 */
package app.event.activitydetail

import android.view.View

class ViewClickListener(
    private val action: () -> Unit
) : (View) -> Unit {
    override fun invoke(view: View) {
        action.invoke()
    }
}
