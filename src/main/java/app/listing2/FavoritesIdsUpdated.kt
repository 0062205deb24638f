/*
 * List event carrying the latest set of favorite ids.
 */
package app.listing2

import com.allevan.lorroren.list.viewmodel.ListEvent

data class FavoritesIdsUpdated(
    val ids: Set<Any?>,
) : ListEvent()
