/*
 * List UI states: either loaded items, or an empty screen whose title, subtitle, image, optional
 * top widgets and screen name pass straight to EmptyState.
 */
package app.listing2

import com.allevan.lorroren.empty.EmptyState
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration

sealed interface ListUiState {
    data class Content(val items: ArrayList<Any?>) : ListUiState

    class EmptyContent(
        title: String,
        subtitle: String,
        image: String,
        topWidgetCollection: WidgetCollectionConfiguration.Instance?,
        screenName: String,
    ) : EmptyState(title, subtitle, image, topWidgetCollection, screenName), ListUiState
}
