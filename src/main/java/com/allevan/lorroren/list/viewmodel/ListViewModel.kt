/*
 * Backs a list screen with two shared flows: filtering predicates from the filtering handler and
 * mapped UI state from the state flow source. Both start eagerly in the injected coroutine scope.
 * At construction it launches two coroutines that build the filter-widget and favorite-mode
 * collectors with this instance.
 */
package com.allevan.lorroren.list.viewmodel

import androidx.lifecycle.ViewModel
import com.allevan.lorroren.filtering.FilteringHandler
import com.allevan.lorroren.filtering.FilteringInfo
import com.allevan.lorroren.list.initializer.ListLayoutData
import app.conditions2.ConditionSetChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import layouts.ListLayout
import app.listing2.StateSpecialMapper
import persistence.PersistableState
import app.press.IKViewBuilder
import sources.StateFlowSource

internal class ListViewModel(
    private val filteringHandler: FilteringHandler,
    private val repository: IKViewBuilder,
    private val layoutData: ListLayoutData,
    private val resourceProvider: ConditionSetChecker,
    private val stateFlowSource: StateFlowSource,
    private val coroutineScope: CoroutineScope
) : ViewModel() {
    
    /**
     * Eager sharing with replay 0 starts collecting at construction, so a late subscriber misses
     * any predicates emitted before it subscribed.
     */
    val filteringState =
        filteringHandler.filteringPredicates().shareIn(
            scope = coroutineScope,
            started = SharingStarted.Eagerly,
            replay = 0
        )

    /**
     * Persistable map of filtering info keyed by handler mode. It defaults to empty when nothing
     * was saved.
     */
    @Serializable
    internal data class SavedFiltering(
        val filteringInfoMap: Map<FilteringHandler.Mode, FilteringInfo> = mapOf()
    ) : PersistableState<SavedFiltering> {
        override fun stateSerializer(): KSerializer<SavedFiltering> = serializer()
    }

    /**
     * Passes the given layout, together with the data layout taken from the injected layout data,
     * to the handler.
     */
    fun buildFiltering(screenLayout: ListLayout) =
        filteringHandler.createFiltering(screenLayout, layoutData.screenLayout.dataLayout)

    /**
     * Property initializers and init blocks run in declaration order, so filteringState already
     * exists when these coroutines launch, while contentState is assigned after them.
     */
    init {
        coroutineScope.launch {
            FilterWidgetCollector(this@ListViewModel)
        }

        coroutineScope.launch {
            FavoriteModeCollector(this@ListViewModel)
        }
    }

    /**
     * Starts eagerly with null as the initial value, so readers see null until the mapper first
     * emits.
     */
    val contentState = StateSpecialMapper(stateFlowSource.uiClientFlow).stateIn(
            scope = coroutineScope,
            started = SharingStarted.Eagerly,
            null
        )
}
