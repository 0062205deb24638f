/*
 * Immutable view-side snapshot of one badge, with an optional image.
 */
package app.badges

import android.graphics.drawable.Drawable

data class BadgeViewData(
    val id: String,
    val name: String,
    val description: String,
    val isEarned: Boolean,
    val image: Drawable?
)
