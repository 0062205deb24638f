package conditions.not

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * [left] and [right] joined with [operator]. evaluate checks [right] only when [left] does not
 * decide the result; checkFlow combines the latest values of both.
 */
data class LogicPredicate(
    val left: Predicate2,
    val operator: Operator,
    val right: Predicate2,
) : Predicate2 {

    enum class Operator { AND, OR }

    override fun evaluate(data: LinkedHashMap<*, *>): Boolean = when (operator) {
        Operator.AND -> left.evaluate(data) && right.evaluate(data)
        Operator.OR -> left.evaluate(data) || right.evaluate(data)
    }

    override fun checkFlow(data: LinkedHashMap<*, *>): Flow<Boolean> =
        combine(left.checkFlow(data), right.checkFlow(data)) { l, r ->
            when (operator) {
                Operator.AND -> l && r
                Operator.OR -> l || r
            }
        }
}
