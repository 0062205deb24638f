package filtering

import com.allevan.lorroren.filtering.filteringbar.ui.FilterButtonStyle

/**
 * Holds the appearance for each state; `default` is required, and `selected` may be null.
 */
data class ButtonState(
    val default: FilterButtonStyle.State.Appearance,
    val selected: FilterButtonStyle.State.Appearance?,
    val isCheckedAtSetup: Boolean,
    val onButtonToggled: (Boolean) -> Unit
)
