/*
 * Builds the observable state of a location list on top of ListViewModel, handing the filtering
 * handler, widget registry, locale and two of its own dependencies to the superclass.
 * createStateFlow joins the favorites flow with the filtering handler's computed predicates, and
 * applies the result to the given list through the items continuation. mapLatest cancels an
 * unfinished tags-filter step when a newer predicate arrives, so only the newest filter reaches
 * the combined state. SavedFiltering holds a filtering mode with optional filtering info in a
 * serializable form.
 */
package com.allevan.maps.locationlist

import serialization.SerializableFormat
import com.allevan.lorroren.filtering.FilteringHandler
import com.allevan.lorroren.filtering.FilteringInfo
import com.allevan.lorroren.lists.ListViewModel
import app.schedule.GetItemsContinuation
import app.schedule.TagsFilterContinuation
import app.listing.LocationListItem
import maps.locations.LocationSource
import localization.LocalizationService
import app.favorites.FavoritesManager
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapLatest
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import app.conditions2.ConditionSetChecker
import app.widgets3.WidgetRegistry
import java.util.Locale

/**
 * j and k are kept as private fields and are also handed to the superclass constructor.
 */
internal class LocationListViewModel(
    private val i: LocationSource,
    private val j: LocalizationService,
    filteringHandler: FilteringHandler,
    widgetRegistry: WidgetRegistry,
    private val k: FavoritesManager<String>,
    private val l: ConditionSetChecker,
    locale: Locale,
) : ListViewModel<LocationListItem>(filteringHandler, widgetRegistry, j, k, locale) {

    /**
     * Because filteringInfo defaults to null, input that lacks it still decodes, with
     * filteringInfo left null.
     */
    @Serializable
    data class SavedFiltering(
        val mode: FilteringHandler.Mode,
        val filteringInfo: FilteringInfo? = null,
    ) : SerializableFormat<SavedFiltering> {
        /**
         * Supplies the plugin-generated serializer of this class to the SerializableFormat contract.
         */
        override fun serializer2(): KSerializer<SavedFiltering> = serializer()
    }

    // Combines the favorites with the latest computed filter to produce the list state.
    override fun createStateFlow(list: List<LocationListItem>) =
        combine(
            k.getFavoritesFlow(),
            filteringHandler.computedPredicates().mapLatest(
                TagsFilterContinuation(this, null),
            ),
            GetItemsContinuation(this, list, null),
        )
}
