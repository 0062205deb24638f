/*
 * Holds the list screen's state as an immutable data class that can be saved through
 * PersistableState. Its @Transient fields fall back to their defaults (null or empty) whenever a
 * saved state is restored.
 */
package com.allevan.lorroren.list.viewmodel

import com.allevan.lorroren.filtering.FilteringPredicate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import listlayout.ListLayout
import app.listing2.FavoriteFilterType
import app.listing2.ListUiState
import persistence.PersistableState
import widgets.indexed.IndexedWidgets

// Only the filtering predicate and the selected lists are persisted.
@Serializable
data class ListState(
    @Transient
    val layout: ListLayout? = null,
    val filteringPredicate: FilteringPredicate.FilteringPredicateComputed? = null,
    val selectedList: Set<FavoriteFilterType> = setOf(),
    @Transient
    val content: ListUiState? = null,
    @Transient
    val authorizedWidgets: List<IndexedWidgets> = emptyList()
) : PersistableState<ListState> {
    /**
     * Gives the persistence layer the generated kotlinx serializer, so only the non-transient
     * fields are written and read back.
     */
    override fun stateSerializer(): KSerializer<ListState> = serializer()
}
