/*
 * Builds the character parsers that turn query text into a JsonQuery tree. rootExpr reads one or
 * more operands joined by comparison, map and logical operators into an Expression. An operand is
 * either a negation, which is ! before another operand, or a path. A path starts with a JSON
 * literal, a selector symbol, a parenthesised group or a dot, and goes on with keys, indexes,
 * bracketed sub-queries and more selectors. Parentheses and brackets hold valueExpr, a list of
 * rootExprs, so the public parsers refer to each other through lazy wrappers that read
 * QueryGrammar's fields.
 */
package json.query

import app.text.parser.RecursiveParserThunk
import app.text.parser.ConcatStrings
import app.text.parser.jsonValue
import app.text.parser.Parser
import app.text.parser.charParser
import app.text.parser.charsMatching
import app.text.parser.isNumeric
import app.text.parser.leadingWhitespace
import app.text.parser.manyToString
import app.text.parser.optional
import app.text.parser.parseLiteral as stringParser
import app.text.parser.withLeadingWhitespace as trimmed
import app.text.parser.trimmedCharsMatching
import app.text.parser.combine
import app.text.parser.consList
import app.text.parser.flatMap
import app.text.parser.isAsciiLetter
import app.text.parser.keepLeft
import app.text.parser.lazy
import app.text.parser.or
import app.text.parser.pair
import app.text.parser.sepBy
import app.text.parser.skipLeft
import app.text.parser.stringContents
import query.JsonQuery
import query.JsonQuery.ClassSelector
import query.JsonQuery.Expression
import query.JsonQuery.IdSelector
import query.JsonQuery.Identifier
import query.JsonQuery.ListNode
import query.JsonQuery.NestedQuery
import query.JsonQuery.Operator
import query.JsonQuery.PathNode
import query.JsonQuery.PrefixSelector
import query.JsonQuery.StringNode
import query.JsonQuery.SuffixSelector
import query.JsonQuery.TildeSelector
import query.JsonQuery.ValueNode
import app.text.parser.either

/**
 * Characters a bare key may start with: ASCII letters and underscore.
 */
private fun isKeyAlpha(c: Char): Boolean = c.isAsciiLetter() || c == '_'

/**
 * Holds the grammar's four entry parsers, each assigned once in init; the local parsers built
 * there exist only to compose them.
 */
object QueryGrammar {

    @JvmField
    val valueExpr: Parser<Char, JsonQuery>

    @JvmField
    val pathExpr: Parser<Char, JsonQuery>

    @JvmField
    val negation: Parser<Char, JsonQuery>

    @JvmField
    val rootExpr: Parser<Char, JsonQuery>

    init {
        // A bare key starts with a key character and may go on with digits
        val alphaHeadedPath = combine(
            trimmedCharsMatching(::isKeyAlpha),
            charsMatching(either(::isNumeric, ::isKeyAlpha)).manyToString(),
            ConcatStrings
        )

        // Quoted strings and bare keys both become StringNode, so later code does not see which
        // form was written.
        val keyOrString: Parser<Char, JsonQuery> =
            stringContents.or(alphaHeadedPath).map(::StringNode)

        // A bare key cannot start with a digit, and index is tried before keyOrString, so a step
        // starting with a digit or minus is read as an index, with the sign kept in the
        // Identifier's text.
        val index: Parser<Char, JsonQuery> = combine(
            charParser('-').optional(),
            trimmedCharsMatching(::isNumeric),
            ConcatStrings
        ).map { Identifier(it) }

        // Each selector symbol maps to a singleton node that carries no payload.
        val hash: Parser<Char, JsonQuery> = charParser('#').map { IdSelector }
        val caret: Parser<Char, JsonQuery> = charParser('^').map { PrefixSelector }
        val tilde: Parser<Char, JsonQuery> = charParser('~').map { TildeSelector }
        val dollar: Parser<Char, JsonQuery> = charParser('$').map { SuffixSelector }
        val selector = hash or caret or tilde or dollar

        // Longer operators are tried before the operators they start with
        var operators: Parser<Char, Operator> = stringParser("!=@").map { Operator.NOTYPEQ }
        operators = operators or stringParser("=@").map { Operator.TYPEQ }
        operators = operators or stringParser("==").map { Operator.EQ }
        operators = operators or stringParser("!=").map { Operator.NE }
        operators = operators or stringParser(">=").map { Operator.GTE }
        operators = operators or stringParser("<=").map { Operator.LTE }
        operators = operators or stringParser(">").map { Operator.GT }
        operators = operators or stringParser("<").map { Operator.LT }
        operators = operators or stringParser("@").map { Operator.MAP }
        operators = operators or stringParser("&&").map { Operator.AND }
        operators = operators or stringParser("||").map { Operator.OR }

        // Resolved lazily because the grammar refers to itself
        valueExpr = lazy { QueryGrammar.rootExpr.sepBy(leadingWhitespace) }
            .map(::ListNode)

        val parensContent = valueExpr.keepLeft(leadingWhitespace)
        // The group yields the inner ListNode unwrapped, while bracketPath wraps the same content
        // in NestedQuery.
        val parens = charParser('(').skipLeft(parensContent).flatMap(
            charParser(')')
        )

        val dot: Parser<Char, JsonQuery> = charParser('.').map { ClassSelector }

        val jsonElement: Parser<Char, JsonQuery> = jsonValue.map(::ValueNode)

        val bracketContent = valueExpr.keepLeft(leadingWhitespace)
        val bracketPath: Parser<Char, JsonQuery> = charParser('[').skipLeft(bracketContent).flatMap(
            charParser(']')
        ).map(::NestedQuery)

        val keyOrIndex = index or keyOrString
        val selectorOrGroup = selector or parens or dot
        // Only a path's first step may be a JSON literal, and only later steps may be keys,
        // indexes or bracketed sub-queries, so the same text can become a different node depending
        // on its position.
        val pathStart = jsonElement or selectorOrGroup
        val pathPart = keyOrIndex or bracketPath or selectorOrGroup

        val path = pathStart.flatMap(leadingWhitespace).consList(
            pathPart.sepBy(leadingWhitespace)
        )

        // negation is tried first, so !!# parses as PathNode(PathNode(ListNode[IdSelector])), with
        // one wrapper for each !.
        val operand: Parser<Char, JsonQuery> =
            lazy { QueryGrammar.negation or QueryGrammar.pathExpr }

        pathExpr = path.map(::ListNode)

        negation = charParser('!').skipLeft(operand).map(::PathNode)

        // The first operand has no operator of its own and is joined with AND
        val firstCondition = pair(Parser<Char, Operator>(Operator.AND), operand)
        val nextCondition = pair(operators.trimmed(), operand)

        // The Expression gets its (operator, operand) pairs in source order; for example #==1
        // gives (AND, ListNode[IdSelector]) and then (EQ, ListNode[ValueNode 1]).
        rootExpr = firstCondition.consList(
            lazy(RecursiveParserThunk(nextCondition))
        ).map { Expression(it) }
    }
}
