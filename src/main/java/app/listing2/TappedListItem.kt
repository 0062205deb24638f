/*
 * Event carrying the id of a tapped list item.
 */
package app.listing2

import com.allevan.lorroren.list.viewmodel.ListEvent

data class TappedListItem(val listItemId: Any) : ListEvent()
