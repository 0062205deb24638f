/*
 * Event carrying whether the interests filter is selected.
 */
package app.listing2

import com.allevan.lorroren.list.viewmodel.ListEvent

data class TappedMyInterests(val selected: Boolean) : ListEvent()
