/*
 * Declares turning an expression string into a Predicate2 that can then be evaluated.
 */
package conditions.not

interface PredicateParser {
    fun parse(expression: String): Predicate2
}
