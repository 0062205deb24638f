/*
 * Describes the filters shown in a filtering bar; each filter carries its text, position,
 * selection state and the selector action run on tap.
 */
package filtering

import app.factories2.ShowSelectorAction

data class FilteringBarData(
    val filters: List<Filter>
) {
    data class Filter(
        val id: String,
        val index: Int,
        val name: String,
        val accessibilityLabel: String,
        val showArrow: Boolean,
        val isSelected: Boolean,
        val onTap: ShowSelectorAction
    )
}
