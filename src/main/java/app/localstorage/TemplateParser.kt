/*
 * Builds a combinator parser once, at object initialisation, that walks text item by item. A
 * template in braces parses to a token list: a key, an optional subscript, an optional flag and
 * its matched range. Plain characters parse to empty lists. The empty lists are dropped, and each
 * remaining list is folded into one Segment.
 */
package app.localstorage

import app.localstorage.TemplateParser.Token.KeyToken
import app.localstorage.TemplateParser.Token.SubscriptToken
import app.text.parser.ConcatLists
import app.text.parser.ConcatStrings
import app.text.parser.Parser
import app.text.parser.RecursiveParserThunk
import app.text.parser.UnwrapFunction
import app.text.parser.MapResultParser as WithRange
import app.text.parser.ParseResult
import app.text.parser.charParser
import app.text.parser.charsMatching
import app.text.parser.combine
import app.text.parser.either
import app.text.parser.flatMap
import app.text.parser.lazy
import app.text.parser.consList
import app.text.parser.isAsciiLetter
import app.text.parser.isNumeric
import app.text.parser.keepLeft
import app.text.parser.leadingWhitespace
import app.text.parser.manyToString
import app.text.parser.optional
import app.text.parser.or
import app.text.parser.parseLiteral
import app.text.parser.sequenceOfChars
import app.text.parser.skipLeft
import app.text.parser.trimmedCharsMatching

/**
 * Names use ASCII letters, underscore and hyphen; digits are admitted separately through
 * isNumeric.
 */
private fun isIdentifier(c: Char): Boolean = c.isAsciiLetter() || c == '_' || c == '-'

/**
 * Parses text containing templates such as "{key['subscript']?}" into [Segment]s.
 */
object TemplateParser {
    class Segment(val key: StorageKey, val text: String, val flagged: Boolean, val range: IntRange) {
        companion object
    }

    sealed class Token {
        class FlagToken(val flag: Boolean = true) : Token()
        class KeyToken(key: String) : Token() {
            val key = StorageKey(key)
        }
        class RangeToken(val range: IntRange) : Token()
        class SubscriptToken(val subscript: String) : Token()
    }

    val segmentParser: Parser<Char, List<Segment>>
    init {
        val valuePart = trimmedCharsMatching(either(::isIdentifier, ::isNumeric))

        // A key may also start with "%", "@" or "~", e.g. "{~/cache}" gives the key "~/cache".
        val start = valuePart or parseLiteral("%") or parseLiteral("@") or parseLiteral("~")

        // a start part followed by any number of "/part" pieces
        val keyToken = combine(start,
            combine(parseLiteral("/"), valuePart, ConcatStrings).manyToString(),
            ConcatStrings
        ).map(::KeyToken)

        // Reads characters up to a single quote and consumes that quote, keeping only the text
        // before it.
        val leftDelimited = charsMatching { char -> char != '\'' }.manyToString()
            .keepLeft(charParser('\''))

        val rightDelimited = charsMatching { char -> char != '"' }.manyToString()
            .keepLeft(charParser('"'))

        val subscriptToken = charParser('[').skipLeft(leftDelimited or rightDelimited)
            .flatMap(charParser(']'))
            .map(::SubscriptToken)

        // One shared FlagToken serves every "?" match, since later code checks only its type.
        val flag = Token.FlagToken()
        val flagToken = parseLiteral("?").map { flag }

        val noTokens = emptyList<Token>()
        // Any other character outside templates is consumed with no tokens, and those empty
        // results are filtered out below.
        val plainText = charsMatching { char ->
            char != '{'
        }.map { noTokens }

        val keyPart = keyToken.map(UnwrapFunction)
        val subscriptPart = subscriptToken.map(UnwrapFunction) or Parser(ArrayList<Any?>())
        // The body is the key, then an optional subscript and an optional "?", then optionally
        // whitespace and "=/" before '}'. E.g. "{user/email?}" yields a key "user/email" with a
        // flag.
        val templateBody = combine(combine(keyPart, subscriptPart) { l, r -> ConcatLists(l, r) },
            flagToken.map(UnwrapFunction) or Parser(ArrayList<Any?>())) { l, r -> ConcatLists(l, r) }
            .flatMap(leadingWhitespace.skipLeft(sequenceOfChars("=/")).optional())

        val template = charParser('{').skipLeft(templateBody).flatMap(charParser('}'))

        // a template yields its tokens plus the matched range, plain text yields no tokens
        val templateToken = Parser(WithRange(template as Parser<Any?, Any?>) as (List<Char>, Int) -> ParseResult<Pair<List<Token>, IntRange>>).map { (tokens, range) -> tokens + Token.RangeToken(range) } or plainText

        // Parses the first item, then the rest through the lazy recursive thunk. E.g. "a{b}" gives
        // an empty list and then [key b, range], leaving one Segment with key "b", text "" and
        // flagged false.
        segmentParser = templateToken.consList(
            lazy(RecursiveParserThunk(templateToken))
        ).map { templates ->
            templates.map { it as List<*> }.filter { it.isNotEmpty() }.map { tokens ->
                Segment(
                    tokens.filterIsInstance<KeyToken>().first().key,
                    tokens.filterIsInstance<SubscriptToken>().firstOrNull()?.subscript.orEmpty(),
                    tokens.any { it is Token.FlagToken },
                    tokens.filterIsInstance<Token.RangeToken>().first().range
                )
            }
        }
    }
}
