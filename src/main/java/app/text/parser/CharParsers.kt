/*
 * Character-level parser combinators: single-character matchers yield one-character strings,
 * repetition helpers join their matches into one string, and parseString runs a parser over a
 * string's characters starting at index 0.
 */
package app.text.parser

private val whitespace = charsMatching(Char::isWhitespace)
/**
 * Matches zero or more whitespace characters and succeeds with "" when there is none, whereas
 * trailingWhitespace below needs at least one.
 */
val leadingWhitespace = whitespace.manyToString()
val trailingWhitespace = whitespace.repeatedString()

internal fun charParser(ch: Char): Parser<Char, String> {
    return charsMatching { c -> c == ch }
}

internal fun Char.isAsciiLetter(): Boolean {
    return this in 'a'..'z' || this in 'A'..'Z'
}

internal fun isNumeric(ch: Char): Boolean {
    return ch in '0'..'9'
}

fun charsMatching(predicate: (Char) -> Boolean): Parser<Char, String> {
    return Parser(SatisfyAt(predicate)).map { obj -> obj.toString() }
}

fun trimmedCharsMatching(predicate: (Char) -> Boolean): Parser<Char, String> {
    return charsMatching(predicate).repeatedString()
}

/** One or more matches of this parser, concatenated. */
internal fun <E> Parser<E, String>.repeatedString(): Parser<E, String> {
    // Requires one match up front, followed by the thunk's zero-or-more tail; for example,
    // matching 'a' on "aab" gives "aa".
    return consList(lazy(RecursiveParserThunk(this))).map { list -> list.joinToString("") }
}

/** Zero or more matches of this parser, concatenated. */
internal fun <E> Parser<E, String>.manyToString(): Parser<E, String> {
    return lazy(RecursiveParserThunk(this)).map { list -> list.joinToString("") }
}

/** Matches any single character contained in [chars]. */
internal fun sequenceOfChars(chars: String): Parser<Char, String> {
    return firstOf(NoMatch, chars.toList().map { char -> Parser(SatisfyAt<Char>(EqualTo(char))) })
        .map { chars2 -> chars2.toString() }
}

internal fun <E> Parser<E, String>.optional(): Parser<E, String> = this or Parser("")

fun <T> parseString(string: String, parser: Parser<Char, T>): T {
    // A failure becomes a ParseException carrying its error and index; a success returns its
    // output without checking that all input was consumed.
    return when (val parsed = parser.parse(string.toList(), 0)) {
        is Failure -> throw ParseException(parsed.error, parsed.index)
        is Success -> parsed.output
    }
}

fun parseLiteral(model: String): Parser<Char, String> {
    return lazy {
        // Folds each character's match into a StringBuilder through AppendChar, so the literal
        // "ab" must match 'a' and then 'b'.
        reduceWith(
            Parser(StringBuilder()),
            model.toList().map { char ->
                Parser(SatisfyAt<Char>(EqualTo(char)))
            },
            AppendChar
        )
    }.map {
        it.toString()
    }
}

fun <T> Parser<Char, T>.withLeadingWhitespace(): Parser<Char, T> {
    // Consumes any whitespace before and after this parser, keeping only its result.
    return keepLeft(leadingWhitespace)
}
