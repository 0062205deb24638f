/*
 * List event carrying the set of interest strings that InterestsFlow delivers.
 */
package app.listing2

import com.allevan.lorroren.list.viewmodel.ListEvent

data class InterestsUpdated(
    val interests: Set<String>,
) : ListEvent()
