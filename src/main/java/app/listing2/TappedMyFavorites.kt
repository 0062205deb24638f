/*
 * Event carrying whether the favorites filter is selected.
 */
package app.listing2

import com.allevan.lorroren.list.viewmodel.ListEvent

data class TappedMyFavorites(val selected: Boolean) : ListEvent()
