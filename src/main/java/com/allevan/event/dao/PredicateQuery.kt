package com.allevan.event.dao

import com.allevan.lorroren.filtering.FilteringPredicate
import kotlinx.serialization.json.JsonPrimitive

/**
 * A SQL condition for a WHERE clause, with the values for its "?" placeholders in order.
 */
class PredicateQuery(val query: String, val args: List<Any?>)

/**
 * Turns a filtering predicate into a condition on the table's columns. A tag matches the JSON
 * text of the tags column (["music","film"] contains "music"); a filter takes its condition from
 * [filters] by id and matches every row when it has none.
 */
fun FilteringPredicate.queryWithArgs(filters: Map<String, PredicateQuery>): PredicateQuery = when (this) {
    is FilteringPredicate.Filter -> filters[id] ?: PredicateQuery("1", emptyList())
    is FilteringPredicate.Tag -> PredicateQuery("tags LIKE ?", listOf("%${JsonPrimitive(label)}%"))
    is FilteringPredicate.Not -> predicate.queryWithArgs(filters).let { PredicateQuery("NOT (${it.query})", it.args) }
    is FilteringPredicate.Logic -> {
        val l = left.queryWithArgs(filters)
        val r = right.queryWithArgs(filters)
        PredicateQuery("(${l.query}) ${operator.name} (${r.query})", l.args + r.args)
    }
}
