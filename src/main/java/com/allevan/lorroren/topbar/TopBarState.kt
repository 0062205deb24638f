/*
 * Models a serializable top bar as a list of buttons, each holding display data (title, icon
 * string or resource, toolbar side, coloring flag, accessibility label, optional id) and a generic
 * Action value tied to its click. A secondary constructor builds a right-side, icon-only button
 * from a ScheduleAction.
 */
package com.allevan.lorroren.topbar

import com.allevan.event.schedule.viewmodel.ScheduleAction
import com.allevan.lorroren.ui.views.navigationcontrols.KibaToolbar
import kotlinx.serialization.Serializable

@Serializable
data class TopBarState<Action>(
    val buttons: List<TopBarButton<Action>>,
) {
    @Serializable
    data class TopBarButton<Action>(
        val title: String?,
        val icon: String?,
        val iconResource: Int?,
        val side: KibaToolbar.Side,
        val shouldColor: Boolean = true,
        val accessibilityLabel: String? = null,
        val id: Int? = null,
        val onClick: Action,
    ) {
        /**
         * Sets the title and id to null, the side to RIGHT and coloring on, so callers supply only
         * the icon fields, the label and the action.
         */
        constructor(
            icon: String?,
            iconResource: Int?,
            accessibilityLabel: String?,
            onClick: ScheduleAction,
        ): this(
            title = null,
            icon = icon,
            iconResource = iconResource,
            side = KibaToolbar.Side.RIGHT,
            shouldColor = true,
            accessibilityLabel = accessibilityLabel,
            id = null,
            onClick = onClick as Action)
    }
}
