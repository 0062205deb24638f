/*
 * Holds one interest's id, its optional title and whether it is selected.
 */
package app.interests

data class InterestState(
    val id: String,
    val title: String?,
    val selected: Boolean
)
