/*
 * Rows of a filter list: headers carrying only a title, and options with check state and tap
 * action.
 */
package app.filterselector

sealed class FilterListItem {

    abstract val title: String

    data class HeaderViewData(override val title: String) : FilterListItem()

    data class OptionItemViewData(
        override val title: String,
        val isChecked: Boolean,
        val onTap: () -> Unit
    ) : FilterListItem()
}
