/*
 * Screen state for an interests list, defaulting to empty texts and no items.
 */
package app.interests

import kotlin.collections.emptyList

data class InterestsState(
    val title: String = "",
    val subtitle: String? = null,
    val buttonTitle: String = "",
    val interests: List<InterestState> = emptyList()
)
