/*
 * Wraps a solid GradientDrawable in the given color as the drawable of a
 * DividerItemDecoration.DividerConfig, passing includeLastItem and dividerHeightDp through
 * unchanged.
 */
package app.ui

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt

class ColoredDivider(@ColorInt color: Int, includeLastItem: Boolean, dividerHeightDp: Int?) : DividerItemDecoration.DividerConfig(
    coloredDrawable(color),
    includeLastItem,
    dividerHeightDp
) {
    companion object {
        private fun coloredDrawable(@ColorInt color: Int): Drawable {
            val divider = GradientDrawable()
            // Intrinsic size is 1 px wide by one dp converted to pixels tall.
            divider.setSize(1, dpToPx(1))
            divider.setColor(ColorStateList.valueOf(color))
            return divider
        }
    }
}
