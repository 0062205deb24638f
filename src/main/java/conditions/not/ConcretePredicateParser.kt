package conditions.not

import app.text.parser.IndexInBoundsParser
import app.text.parser.Parser
import app.text.parser.RecursiveParserThunk
import app.text.parser.charsMatching
import app.text.parser.consList
import app.text.parser.flatMap
import app.text.parser.isAsciiLetter
import app.text.parser.isNumeric
import app.text.parser.lazy
import app.text.parser.leadingWhitespace
import app.text.parser.or
import app.text.parser.pair
import app.text.parser.parseLiteral
import app.text.parser.parseString
import app.text.parser.skipLeft
import app.text.parser.trailingWhitespace
import app.text.parser.trimmedCharsMatching

/**
 * Parses a condition set's predicate, for example "registered AND NOT (hasTicket OR isStaff)":
 * condition names, NOT, AND, OR and parentheses, written like the filtering predicates. NOT applies
 * to one term; AND and OR are joined left to right without precedence.
 */
class ConcretePredicateParser : PredicateParser {
    override fun parse(expression: String): Predicate2 = parseString(expression, rootParser)

    private companion object {
        // Names are letters, digits, underscores, hyphens and dots.
        private fun isNameChar(c: Char): Boolean = c.isAsciiLetter() || isNumeric(c) || c == '_' || c == '-' || c == '.'

        val operator: Parser<Char, LogicPredicate.Operator> =
            parseLiteral("AND").map { LogicPredicate.Operator.AND }
                .or(parseLiteral("OR").map { LogicPredicate.Operator.OR })
                .flatMap(trailingWhitespace)

        val name: Parser<Char, Predicate2> = trimmedCharsMatching(::isNameChar).map { ConditionPredicate(it) }

        val root: Parser<Char, Predicate2> = lazy { predicate }

        val group: Parser<Char, Predicate2> = charsMatching { it == '(' }.flatMap(leadingWhitespace)
            .skipLeft(root.flatMap(leadingWhitespace))
            .flatMap(charsMatching { it == ')' }.flatMap(leadingWhitespace))

        val atomic: Parser<Char, Predicate2> = group.or(name).flatMap(leadingWhitespace)

        val not: Parser<Char, Predicate2> =
            parseLiteral("NOT").skipLeft(trailingWhitespace).skipLeft(atomic).map { NotPredicate(it) }

        // NOT is tried first, so a condition cannot be named NOT.
        val term: Parser<Char, Predicate2> = not.or(atomic).flatMap(leadingWhitespace)

        val predicate: Parser<Char, Predicate2> =
            pair(Parser<Char, LogicPredicate.Operator>(LogicPredicate.Operator.AND), term).consList(
                lazy(RecursiveParserThunk(pair(operator, term)))
            ).map { terms ->
                terms.drop(1).fold(terms.first().second) { left, (op, right) -> LogicPredicate(left, op, right) }
            }

        val rootParser: Parser<Char, Predicate2> =
            leadingWhitespace.skipLeft(root).flatMap(Parser(IndexInBoundsParser))
    }
}
