package com.allevan.lorroren.filtering

import filtering.FilteringPredicateSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * Data transfer object containing the list of filters by name associated with an input state from a user.
 * It can be used to transfer or persist a filtering selection.
 *
 * @property predicate type of predicate used by the filters
 * @property filters list of [FilterInfo] by name
 */
@Serializable
public data class FilteringInfo(
    @Serializable(with = FilteringPredicateSerializer::class)
    public val predicate: FilteringPredicate,
    public val filters: Map<String, FilterInfo> = mapOf(),
) : SerializableFormat<FilteringInfo> {
    override fun serializer2(): KSerializer<FilteringInfo> = Companion.serializer()

    /**
     * Keeps the state's predicate and converts each filter action into its transferable FilterInfo
     * form.
     */
    public constructor(state: FilteringState) : this(state.predicate, convertFilters(state.filters))

    public companion object {

        private fun convertFilters(filters: Map<String, FilteringState.FilterAction>): Map<String, FilterInfo> {
            // Filter names stay the keys, so an empty state gives an empty map.
            return filters.mapValues {
                // As the lambda's result, this when must cover every FilterAction kind, so a new
                // kind needs its own FilterInfo branch here.
                when (val action = it.value) {
                    is FilteringState.FilterAction.CheckBoxAction -> FilterInfo.CheckBox(
                        action.label,
                        action.operator,
                        action.options.map { option -> FilterInfo.CheckBox.Option(option) },
                        it.value.state,
                    )
                }
            }
        }
    }
}
