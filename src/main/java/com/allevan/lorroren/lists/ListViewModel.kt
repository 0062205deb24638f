/*
 * Base view model for list screens that share filtering, localization, an item source and a
 * locale. It collects the filtering handler's computed predicate eagerly in viewModelScope from
 * construction and re-exposes each change as a bare Unit signal. Because the state starts as null,
 * a first signal is available immediately. Subclasses turn cell layout data into list state
 * through createStateFlow, and buildLayouts groups widgets by cell with the registry, keeping the
 * first result for later calls.
 */
package com.allevan.lorroren.lists

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.allevan.lorroren.filtering.FilteringHandler
import com.allevan.lorroren.filtering.FilteringInfo
import com.allevan.lorroren.filtering.FilteringPredicate
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionCellLayoutData
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionView
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.groupWidgetsByCell
import app.favorites.FavoritesManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.serialization.Serializable
import localization.LocalizationService
import serialization.SerializableFormat
import app.widgets3.WidgetRegistry
import java.util.Locale

abstract class ListViewModel<T : SerializableFormat<T>>(
    val filteringHandler: FilteringHandler,
    private val layoutProvider: WidgetRegistry,
    val localizationService: LocalizationService,
    val itemSource: FavoritesManager<*>,
    val locale: Locale,
) : ViewModel() {

    /**
     * Pairs a filtering mode with optional filtering info, which defaults to null, so a record can
     * hold the mode alone.
     */
    @Serializable
    data class SavedFiltering(
        val mode: FilteringHandler.Mode,
        val filteringInfo: FilteringInfo? = null
    ) : SerializableFormat<SavedFiltering> {
        override fun serializer2() = SavedFiltering.serializer()
    }

    /**
     * Layout data may be null, and the emitted list's element type is left to each subclass.
     */
    abstract fun createStateFlow(items: List<WidgetCollectionCellLayoutData>?): Flow<List<*>>

    // Emits Unit each time the computed filtering predicate changes.
    val filteredItems: Flow<Unit> = filteringHandler.computedPredicateFlow().stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = null,
    ).map { _: FilteringPredicate.FilteringPredicateComputed? -> Unit }

    // Layouts are grouped once and reused afterwards.
    private var widgetCollectionsCache: LinkedHashMap<Int, List<WidgetCollectionView.WidgetItem>>? = null
    /**
     * Only the first call reads widgetCollections; after that the cached map is returned, whatever
     * argument is passed.
     */
    fun buildLayouts(
        widgetCollections: List<WidgetCollectionCellLayoutData>
    ): LinkedHashMap<Int, List<WidgetCollectionView.WidgetItem>> {
        // Every call after the first returns the same LinkedHashMap instance, so changes a caller
        // makes to it carry over to later calls.
        return widgetCollectionsCache ?: widgetCollections.groupWidgetsByCell(layoutProvider)
            .also { widgetCollectionsCache = it }
    }
}
