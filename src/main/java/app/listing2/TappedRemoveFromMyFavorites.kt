/*
 * Event carrying the item id and name that ListAnalyticsReducer tracks as a removal.
 */
package app.listing2

import com.allevan.lorroren.list.viewmodel.ListEvent

data class TappedRemoveFromMyFavorites(
    val listItemId: Any,
    val itemName: String,
) : ListEvent()
