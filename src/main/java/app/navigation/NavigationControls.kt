package app.navigation

import android.view.View
import i5.t_2

interface NavigationControls {
    fun bindButtons()

    companion object

    class BackClickListener(private val host: t_2?) : View.OnClickListener {
        override fun onClick(view: View) {
            // A null host or a null result from d() makes this tap do nothing.
            host?.d()?.c()
        }
    }

    class CloseClickListener(private val layout: i5.l_2) : View.OnClickListener {
        override fun onClick(view: View) {
            // Uses the same back logic as NavigationUtils, including its fallback to the activity.
            NavigationUtils.navigateBack(layout)
        }
    }
}
