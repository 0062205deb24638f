package app.localstorage

import app.localstorage.TemplateParser.Token.KeyToken
import app.localstorage.TemplateParser.Token.SubscriptToken
import app.text.parser.ConcatLists
import app.text.parser.ConcatStrings
import app.text.parser.Parser
import app.text.parser.RecursiveParser
import app.text.parser.UnwrapFunction
import app.text.parser.WithRange
import app.text.parser.charParser
import app.text.parser.charsMatching
import app.text.parser.combine
import app.text.parser.consList
import app.text.parser.isAsciiLetter
import app.text.parser.isNumeric
import app.text.parser.keepLeft
import app.text.parser.leadingWhitespace
import app.text.parser.many
import app.text.parser.optional
import app.text.parser.or
import app.text.parser.parseLiteral
import app.text.parser.repeat
import app.text.parser.sequenceOfChars
import app.text.parser.skipLeft
import app.text.parser.skipRight
import app.text.parser.transform
import app.text.parser.trimmedCharsMatching

/**
 * Underscores and hyphens are allowed, so "first-name" parses as one key part.
 */
private fun isIdentifier(c: Char): Boolean = c.isAsciiLetter() || c == '_' || c == '-'

/**
 * Parses text containing templates such as "{key['subscript']?}" into [Segment]s.
 */
object TemplateParser {
    /**
     * range is the template's position in the input; text is the subscript, or empty when there is
     * none.
     */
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
        val valuePart = trimmedCharsMatching(listOf(::isIdentifier, ::isNumeric))

        // A key may start with %, @ or ~ instead of an identifier.
        val start = valuePart or parseLiteral("%") or parseLiteral("@") or parseLiteral("~")

        // a start part followed by any number of "/part" pieces
        val keyToken = start.combine(
            repeat(parseLiteral("/").combine(valuePart, ConcatStrings)),
            ConcatStrings
        ).transform(::KeyToken)

        // Subscript text ends at a single or double quote, which is consumed but kept out of the
        // value.
        val leftDelimited = repeat(charsMatching { char -> char != '\'' })
            .keepLeft(charParser('\''))

        val rightDelimited = repeat(charsMatching { char -> char != '"' })
            .keepLeft(charParser('"'))

        val subscriptToken = charParser('[').skipLeft(leftDelimited or rightDelimited)
            .skipRight(charParser(']'))
            .transform(::SubscriptToken)

        // One FlagToken instance is shared by every "?" match.
        val flag = Token.FlagToken()
        val flagToken = parseLiteral("?").map { flag }

        val noTokens = emptyList<Token>()
        // Whitespace and "=" outside templates are consumed with no tokens, and those empty
        // results are filtered out below.
        val plainText = charsMatching { char ->
            char.isWhitespace() || char == '='
        }.map { noTokens }

        val keyPart = keyToken.map(UnwrapFunction)
        val subscriptPart = subscriptToken.map(UnwrapFunction) or Parser(noTokens)
        val templateBody = keyPart.combine(subscriptPart, ConcatLists)
            .combine(flagToken.map(UnwrapFunction) or Parser(noTokens), ConcatLists)
            .skipRight(optional(leadingWhitespace skipLeft sequenceOfChars("=/")))

        val template = charParser('{').skipLeft(templateBody).skipRight(charParser('}'))

        // a template yields its tokens plus the matched range, plain text yields no tokens
        val templateToken = Parser(WithRange(template)).map(ValueMapper(0)) or plainText

        // Needs at least one template or plain-text run. Each non-empty token list comes from a
        // template, so it holds a KeyToken and a RangeToken; "{name?}" gives key "name", empty
        // text, flagged true.
        segmentParser = templateToken.consList(
            many(RecursiveParser.Thunk(templateToken))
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
