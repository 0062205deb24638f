package com.allevan.lorroren.filtering

import filtering.FilteringPredicateSerializer
import java.util.function.Predicate
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import maps.locations.collectValues

/**
 * Which items a list shows, as written in content, for example
 * "FILTER favorites AND NOT (TAG music OR TAG film)".
 */
@Serializable
sealed class FilteringPredicate {

    @Serializable
    enum class Operator { AND, OR }

    /** The items selected by the filter with this id. */
    @Serializable
    data class Filter(val id: String) : FilteringPredicate()

    /** The items that carry this tag. */
    @Serializable
    data class Tag(val label: String) : FilteringPredicate()

    @Serializable
    data class Not(val predicate: FilteringPredicate) : FilteringPredicate()

    /** left and right joined with operator. */
    @Serializable
    data class Logic(
        val left: FilteringPredicate,
        val operator: Operator,
        val right: FilteringPredicate
    ) : FilteringPredicate()

    /**
     * This predicate with the predicates [filters] compute, by filter id.
     */
    fun compute(filters: Map<String, FilteringPredicate>): FilteringPredicateComputed = FilteringPredicateComputed(this, filters)

    /**
     * A list's predicate with the predicates its filters compute from the options checked in
     * them, by filter id; a filter that computes none (nothing checked) keeps every item.
     */
    @Serializable
    data class FilteringPredicateComputed(
        @Serializable(with = FilteringPredicateSerializer::class)
        val predicate: FilteringPredicate,
        val filters: Map<String, @Serializable(with = FilteringPredicateSerializer::class) FilteringPredicate> = mapOf(),
    ) {
        /** The whole predicate read against an item's tags; null keeps every item. */
        @Transient
        val tags: Predicate<List<String>>? = predicate.collectValues(
            filters.mapNotNull { (id, filter) -> filter.collectValues(mapOf()).getValues()?.let { id to it } }.toMap()
        ).getValues()

        fun tags(): Predicate<List<String>>? = tags

        fun toPredicate(): Predicate<List<String>>? = tags
    }
}
