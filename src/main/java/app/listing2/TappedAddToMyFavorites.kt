/*
 * Event carrying the item id and name that ListAnalyticsReducer tracks as an add.
 */
package app.listing2

import com.allevan.lorroren.list.viewmodel.ListEvent

data class TappedAddToMyFavorites(
    val listItemId: Any,
    val itemName: String,
) : ListEvent()
