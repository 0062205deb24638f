/*
 * Holds a filtering bar button's default and optional selected look, its initial checked flag and
 * its toggle callback.
 */
package filtering

import com.allevan.lorroren.filtering.filteringbar.ui.FilteringBarButtonItem

data class ButtonState(
    val default: FilteringBarButtonItem,
    val selected: FilteringBarButtonItem?,
    val isCheckedAtSetup: Boolean,
    val onButtonToggled: (Boolean) -> Unit
)
