/*
 * Tests a data map either once as a Boolean or as a flow of Boolean results.
 */
package conditions.not

import kotlinx.coroutines.flow.Flow

interface Predicate2 {
    fun evaluate(data: LinkedHashMap<*, *>): Boolean
    fun checkFlow(data: LinkedHashMap<*, *>): Flow<Boolean>
}
