/*
 * Picks one callback by kind. Kinds 0, 1 and 2 only cast their argument to a fixed type and return
 * Unit. Any other kind folds a list of (operator, expression) pairs into one left-nested
 * expression. A wrongly typed argument throws ClassCastException.
 */
package app.jalsato

import com.allevan.event.schedule.ui.timeline.TimelineAdapter
import expression.BinaryExpression
import expression.Expression
import expression.Operator
import l2.n1_2
import y2.m1_2

class ExpressionFolder(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any {
        return when (kind) {
            0 -> {
                val it = p0 as TimelineAdapter.TimelineItem
                Unit
            }
            1 -> {
                val value = p0 as n1_2.a_2
                Unit
            }
            2 -> {
                val value = p0 as m1_2
                Unit
            }
            else -> {
                // Folds the (operator, operand) pairs left to right onto the first operand
                val expressions = p0 as List<Pair<*, *>>
                // An empty list makes first() throw. The first pair's operator is never read, so
                // [(x, a), (+, b), (*, c)] yields ((a + b) * c).
                var result = expressions.first().second as Expression
                for (pair in expressions.drop(1)) {
                    val predicate = pair.first as Operator
                    val condition = pair.second as Expression
                    result = BinaryExpression(result, predicate, condition)
                }
                result
            }
        }
    }
}
