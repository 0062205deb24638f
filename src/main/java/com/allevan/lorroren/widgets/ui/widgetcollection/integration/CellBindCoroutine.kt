/*
 * Binds one cell's collection view while the owner is at least STARTED, and shows or hides the
 * cell's fallback image each time the view reports whether it has content.
 */
package com.allevan.lorroren.widgets.ui.widgetcollection.integration

import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.conditions2.ConditionSetChecker
import kotlinx.coroutines.flow.collectLatest
import app.ui.DividerItemDecoration
import app.ui.dpToPx

internal suspend fun WidgetCollectionCell.bindCell(
    owner: LifecycleOwner,
    cellKey: String,
    widgetItems: List<WidgetCollectionView.WidgetItem>,
    conditionSetChecker: ConditionSetChecker,
    imageOverride: DividerItemDecoration.DividerConfig?,
    hideTopImage: Boolean,
    hideBottomImage: Boolean,
) {
    // The block restarts each time the owner reaches STARTED and is cancelled when it drops below,
    // so binding and collection run again after each restart.
    owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // A hidden edge passes null and a shown edge passes 0, and collectLatest drops an
        // unfinished update when a newer value arrives.
        binding.widgetCollectionView.bind(
            widgetItems = widgetItems,
            owner = owner,
            cellKey = cellKey,
            conditionSetChecker = conditionSetChecker,
            topImageVisibility = if (hideTopImage) null else 0,
            bottomImageVisibility = if (hideBottomImage) null else 0,
            widgets = widgets,
        ).collectLatest { hasItems ->
            with(binding) {
                // The image is only shown while the collection has nothing to display
                if (!hasItems) {
                    if (imageOverride != null) {
                        image.setImageDrawable(imageOverride.drawable)
                        (image.layoutParams as FrameLayout.LayoutParams).apply {
                            width = FrameLayout.LayoutParams.MATCH_PARENT
                            // A null divider height gives zero horizontal padding, and the top and
                            // bottom padding are always set to zero.
                            val padding = dpToPx(imageOverride.dividerHeightDp ?: 0)
                            image.setPadding(
                                padding,
                                0,
                                padding,
                                0,
                            )
                            // Assigning the params back makes the view request a new layout with
                            // the changed width.
                            image.layoutParams = this
                        }
                        image.visibility = View.VISIBLE
                    } else {
                        image.visibility = View.GONE
                    }
                } else {
                    image.visibility = View.GONE
                }
            }
        }
    }
}
