/*
 * Negates another Predicate2, both for a single evaluation and for its flow of results, which
 * NotFlow inverts value by value.
 */
package conditions.not

import kotlinx.coroutines.flow.Flow

data class NotPredicate(val predicate: Predicate2) : Predicate2 {
    override fun evaluate(data: LinkedHashMap<*, *>): Boolean {
        return !predicate.evaluate(data)
    }

    override fun checkFlow(data: LinkedHashMap<*, *>): Flow<Boolean> {
        return NotFlow(predicate.checkFlow(data))
    }

    override fun toString(): String = "Not(predicate=$predicate)"
}
