package com.allevan.lorroren.filtering

import app.factories2.ShowSelectorAction
import filtering.FilteringBarData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.Serializable
import layout.ScreenLayout

/**
 * The filtering of a list screen: its mode (every item, or the user's favourites), each mode's
 * filters as the user sets them (checkbox options), and the predicate they compute.
 */
class FilteringHandler(initialMode: Mode, modes: Map<Mode, FilteringInfo?>) {

    /**
     * Which items a list shows before its filters apply.
     */
    @Serializable
    enum class Mode { DEFAULT, MY_FAVORITES }

    private val states: Map<Mode, FilteringState?> = modes.mapValues { entry -> entry.value?.let { FilteringState(it) } }

    private val mode = MutableStateFlow(initialMode)

    // Bumped on every filter change, as FilteringState's options change in place.
    private val changes = MutableStateFlow(0)

    private val computed = MutableStateFlow(compute())

    val currentMode: Mode
        get() = mode.value

    fun currentMode(): Mode = currentMode

    val modeFlow: StateFlow<Mode> = mode.asStateFlow()

    /**
     * The current mode's filters in their transferable form, null when the mode has none.
     */
    val filteringData: FilteringInfo?
        get() = state()?.let { FilteringInfo(it) }

    fun state(): FilteringState? = states[currentMode]

    fun setMode(mode: Mode) {
        this.mode.value = mode
        computed.value = compute()
    }

    /**
     * Applies [update] to the current mode's filter named in it; an unknown filter changes nothing.
     */
    fun update(update: FilteringState.FilterUpdate) {
        val action = state()?.filters?.get(update.filterId) as? FilteringState.FilterAction.CheckBoxAction ?: return
        when (val change = update.action) {
            is FilteringState.FilterUpdate.UpdateAction.ToggleCheckBoxOptionAction ->
                action.options.filter { it.label == change.option.label }.forEach { it.checked = !it.checked }
            is FilteringState.FilterUpdate.UpdateAction.ResetAction ->
                action.options.forEach { it.checked = false }
        }
        changes.value++
        computed.value = compute()
    }

    /**
     * The current predicate, its filters replaced by the options checked in them; null when the
     * mode has no filtering.
     */
    fun computedPredicates(): Flow<FilteringPredicate.FilteringPredicateComputed?> = computed

    fun computedPredicateFlow(): Flow<FilteringPredicate.FilteringPredicateComputed?> = computedPredicates()

    fun filteringPredicates(): Flow<FilteringPredicate?> = computed.map { it?.predicate }

    private fun compute(): FilteringPredicate.FilteringPredicateComputed? {
        val state = state() ?: return null
        return FilteringPredicate.FilteringPredicateComputed(
            state.predicate,
            state.filters.mapNotNull { (id, action) -> action.toPredicate()?.let { id to it } }.toMap(),
        )
    }

    /**
     * The filter bar of [layout]: a button per checkbox filter of the current mode, selected when
     * one of its options is checked; a tap shows that filter's options.
     */
    fun buildFilteringBarData(layout: ScreenLayout, filteringId: String?): FilteringBarData =
        FilteringBarData(state()?.filters.orEmpty().entries.mapIndexed { index, (id, action) ->
            val checkBox = action as FilteringState.FilterAction.CheckBoxAction
            FilteringBarData.Filter(id, index, checkBox.label, checkBox.label, true, checkBox.options.any { it.checked }, ShowSelectorAction(layout, filteringId, id))
        })
}
