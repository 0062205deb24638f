package json.query

import app.text.parser.Combinators
import app.text.parser.ConcatStrings
import app.text.parser.JsonParsers
import app.text.parser.Parser
import parser.charParser
import parser.charsMatching
import parser.isNumeric
import parser.leadingWhitespace
import parser.manyToString
import parser.optional
import parser.stringParser
import parser.trimmed
import parser.trimmedCharsMatching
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
import util.either

/**
 * Every grammar field is assigned in init, and rules that refer to a field assigned later reach it
 * through lazyParser.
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
        val alphaHeadedPath = Combinators.combine(
            trimmedCharsMatching(::isKeyAlpha),
            charsMatching(either(::isNumeric, ::isKeyAlpha)).manyToString(),
            ConcatStrings
        )

        val keyOrString: Parser<Char, JsonQuery> =
            Combinators.map(Combinators.or(JsonParsers.stringContents, alphaHeadedPath), ::StringNode)

        // An optional minus joined to the digits, so "-2" becomes Identifier("-2").
        val index: Parser<Char, JsonQuery> = Combinators.combine(
            charParser('-').optional(),
            trimmedCharsMatching(::isNumeric),
            ConcatStrings
        ).map { Identifier(it) }

        val hash: Parser<Char, JsonQuery> = charParser('#').map { IdSelector }
        val caret: Parser<Char, JsonQuery> = charParser('^').map { PrefixSelector }
        val tilde: Parser<Char, JsonQuery> = charParser('~').map { TildeSelector }
        val dollar: Parser<Char, JsonQuery> = charParser('$').map { SuffixSelector }
        val selector = Combinators.or(Combinators.or(Combinators.or(hash, caret), tilde), dollar)

        // Longer operators are tried before the operators they start with
        var operators: Parser<Char, Operator> = stringParser("!=@").map { Operator.NOTYPEQ }
        operators = Combinators.or(operators, stringParser("=@").map { Operator.TYPEQ })
        operators = Combinators.or(operators, stringParser("==").map { Operator.EQ })
        operators = Combinators.or(operators, stringParser("!=").map { Operator.NE })
        operators = Combinators.or(operators, stringParser(">=").map { Operator.GTE })
        operators = Combinators.or(operators, stringParser("<=").map { Operator.LTE })
        operators = Combinators.or(operators, stringParser(">").map { Operator.GT })
        operators = Combinators.or(operators, stringParser("<").map { Operator.LT })
        operators = Combinators.or(operators, stringParser("@").map { Operator.MAP })
        operators = Combinators.or(operators, stringParser("&&").map { Operator.AND })
        operators = Combinators.or(operators, stringParser("||").map { Operator.OR })

        // Resolved lazily because the grammar refers to itself
        valueExpr = Combinators.map(
            Combinators.lazyParser { Combinators.sepBy(QueryGrammar.rootExpr, leadingWhitespace) },
            ::ListNode
        )

        // Whitespace is allowed before the closing parenthesis.
        val parensContent = Combinators.keepLeft(valueExpr, leadingWhitespace)
        val parens = Combinators.flatMap(
            Combinators.skipLeft(charParser('('), parensContent),
            charParser(')')
        )

        val dot: Parser<Char, JsonQuery> = charParser('.').map { ClassSelector }

        val jsonElement: Parser<Char, JsonQuery> = Combinators.map(JsonParsers.jsonValue, ::ValueNode)

        val bracketContent = Combinators.keepLeft(valueExpr, leadingWhitespace)
        // Unlike parens, whose content joins the path as a plain ListNode, bracket content is
        // wrapped in NestedQuery.
        val bracketPath: Parser<Char, JsonQuery> = Combinators.map(
            Combinators.flatMap(
                Combinators.skipLeft(charParser('['), bracketContent),
                charParser(']')
            ),
            ::NestedQuery
        )

        // Indexes are tried before keys, so a run of digits becomes an Identifier rather than a
        // StringNode.
        val keyOrIndex = Combinators.or(index, keyOrString)
        val selectorOrGroup = Combinators.or(Combinators.or(selector, parens), dot)
        // A path starts with a JSON value, a selector, a group or a dot. Bare keys and indexes can
        // only follow that first part.
        val pathStart = Combinators.or(jsonElement, selectorOrGroup)
        val pathPart = Combinators.or(Combinators.or(keyOrIndex, bracketPath), selectorOrGroup)

        val path = Combinators.consList(
            Combinators.flatMap(pathStart, leadingWhitespace),
            Combinators.sepBy(pathPart, leadingWhitespace)
        )

        // Deferred because negation and pathExpr are not assigned until after this line.
        val operand: Parser<Char, JsonQuery> =
            Combinators.lazyParser { Combinators.or(QueryGrammar.negation, QueryGrammar.pathExpr) }

        pathExpr = Combinators.map(path, ::ListNode)

        // "!" takes one operand, and that operand may itself be a negation, so "!!x" nests twice.
        negation = Combinators.map(Combinators.skipLeft(charParser('!'), operand), ::PathNode)

        // The first operand has no operator of its own and is joined with AND
        val firstCondition = Combinators.zip(Parser<Char, Operator>(Operator.AND), operand)
        val nextCondition = Combinators.zip(operators.trimmed(), operand)

        // Yields (operator, operand) pairs. For example, "x == y" gives [(AND, x), (EQ, y)].
        rootExpr = Combinators.consList(
            firstCondition,
            Combinators.lazyParser(Combinators.RecursiveParserThunk(nextCondition))
        ).map { Expression(it) }
    }
}
