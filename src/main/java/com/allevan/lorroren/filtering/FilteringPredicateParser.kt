package com.allevan.lorroren.filtering

import app.text.parser.Parser
import app.text.parser.RecursiveParserThunk
import app.text.parser.charsMatching
import app.text.parser.combine
import app.text.parser.consList
import app.text.parser.IndexInBoundsParser as endOfInput
import app.text.parser.isAsciiLetter
import app.text.parser.isNumeric
import app.text.parser.lazy
import app.text.parser.manyToString
import app.text.parser.mapWith as mapValue
import app.text.parser.leadingWhitespace as optionalWhitespace
import app.text.parser.or
import app.text.parser.pair
import app.text.parser.charParser as parseCharacter
import app.text.parser.parseLiteral
import app.text.parser.skipLeft
import app.text.parser.flatMap as skipRight
import app.text.parser.trailingWhitespace
import app.text.parser.trimmedCharsMatching
import app.text.parser.either as anyOf

// An operator keyword has to be followed by whitespace.
internal val operatorParser: Parser<Char, FilteringPredicate.Operator> =
    parseLiteral("AND").map {
        FilteringPredicate.Operator.AND
    }.or(
        parseLiteral("OR").map {
            FilteringPredicate.Operator.OR
        }
    ).skipRight(trailingWhitespace)

/**
 * Unlike a filter id, a tag label may also start with a digit.
 */
private val tagParser: Parser<Char, FilteringPredicate> = parseLiteral("TAG").skipLeft(trailingWhitespace).skipLeft(
    trimmedCharsMatching(anyOf(Char::isIdentifier, ::isNumeric))
).mapValue { filterLabel: String ->
    FilteringPredicate.Tag(filterLabel)
}

// A filter id starts with identifier characters and may go on with identifier characters or digits.
private val filterParser: Parser<Char, FilteringPredicate> = parseLiteral("FILTER").skipLeft(trailingWhitespace).skipLeft(
    combine(trimmedCharsMatching(Char::isIdentifier),
        charsMatching(anyOf(Char::isIdentifier, ::isNumeric)).manyToString()
    ) { filterLabelPrefix: String, filterLabelSuffix: String ->
        "${filterLabelPrefix}${filterLabelSuffix}"
    }
).mapValue { filterLabel: String ->
    FilteringPredicate.Filter(filterLabel)
}

// Deferred so that a parenthesized group can hold a whole nested predicate.
private val root: Parser<Char, FilteringPredicate> = lazy { predicateParser }

/**
 * Whitespace is allowed after the opening parenthesis and around the closing one.
 */
private val group: Parser<Char, FilteringPredicate> = parseCharacter('(').skipRight(optionalWhitespace).skipLeft(
    root.skipRight(optionalWhitespace)
).skipRight(parseCharacter(')').skipRight(optionalWhitespace))

private val atomic: Parser<Char, FilteringPredicate> =
    filterParser.or(tagParser).or(group).skipRight(optionalWhitespace)

/**
 * NOT applies to a single atomic term, so "NOT a AND b" negates only a, and a double negation
 * needs parentheses, as in "NOT (NOT x)".
 */
private val notParser: Parser<Char, FilteringPredicate> =
    parseLiteral("NOT").skipLeft(trailingWhitespace).skipLeft(atomic).mapValue { predicate: FilteringPredicate ->
        FilteringPredicate.Not(predicate)
    }

internal val termParser: Parser<Char, FilteringPredicate> = notParser.or(atomic).skipRight(optionalWhitespace)

/**
 * A term, then any number of operator and term pairs, joined left to right without precedence:
 * "a OR b AND c" gives Logic(Logic(a, OR, b), AND, c). The first term is paired with an AND that
 * is not used.
 */
internal val predicateParser: Parser<Char, FilteringPredicate> =
    pair(Parser<Char, FilteringPredicate.Operator>(FilteringPredicate.Operator.AND), termParser).consList(
        lazy(RecursiveParserThunk(pair(operatorParser, termParser)))
    ).mapValue { terms: List<Pair<FilteringPredicate.Operator, FilteringPredicate>> ->
        terms.drop(1).fold(terms.first().second) { left, (operator, right) ->
            FilteringPredicate.Logic(left, operator, right)
        }
    }

// The whole input: optional leading whitespace, one predicate, then the end of the input.
internal val rootParser: Parser<Char, FilteringPredicate> =
    optionalWhitespace.skipLeft(root).skipRight(Parser(endOfInput))

/**
 * Identifier characters are ASCII letters, underscore and hyphen. Digits are handled by the
 * callers.
 */
fun Char.isIdentifier(): Boolean {
    return isAsciiLetter() || this == '_' || this == '-'
}
