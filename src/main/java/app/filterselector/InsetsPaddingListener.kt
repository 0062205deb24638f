package app.filterselector

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Sets the view's bottom padding to the bottom of the incoming insets and consumes them.
 */
class InsetsPaddingListener : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, insets.getInsets(519).bottom)
        // Returning CONSUMED keeps these insets from being dispatched to the view's children.
        return WindowInsetsCompat.CONSUMED
    }
}
