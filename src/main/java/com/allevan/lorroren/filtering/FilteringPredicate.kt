package com.allevan.lorroren.filtering

import kotlinx.serialization.Serializable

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
}
