/*
 * Parses JSON text, given as a list of characters, into kotlinx.serialization JsonElement values
 * built from the combinators. Each kind of value has its own parser. jsonValue tries them in order
 * after skipping leading whitespace, and objects and arrays call back into jsonValue for their
 * members. Strings are read raw and unescaped afterwards, while numbers are assembled as text and
 * kept unparsed.
 */
package app.text.parser

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonUnquotedLiteral

private val notQuoteChar = { c: Char -> c != '"' }

/**
 * A backslash and the character after it are tried first as a pair, so an escaped quote does not
 * end the string. Escapes are left raw for unescape.
 */
private val quotedString: Parser<Char, String> = combine(
    charParser('\\'),
    charsMatching { _: Char -> true },
    { backslash, quote -> "$backslash$quote" }
).or(charsMatching(
    notQuoteChar
)).manyToString().keepLeft(
    charParser(
        '"'
    )
)
/**
 * A malformed escape makes unescape throw; these two exceptions become a Failure at the index
 * where the string began.
 */
internal val stringContents: Parser<Char, String> = Parser { input: List<Char>, index: Int ->
  try {
    quotedString.parse(input, index).map(String::unescape)
  } catch (e: StringIndexOutOfBoundsException) {
    Failure<String>(ParseError.Error<Char>(e), index)
  } catch (e: NumberFormatException) {
    Failure<String>(ParseError.Error<Char>(e), index)
  }
}

fun charToken(c: Char): Parser<Char, String> = charParser(c).withLeadingWhitespace()

private val comma = charToken(',')

private val nonZeroDigits = sequenceOfChars("123456789")
private val digits = sequenceOfChars("0123456789")
private val negativeSign = charParser('-')
private val fractionalDigit = charParser('.')
/**
 * A lone '0' is tried first, so in "012" only "0" is consumed here.
 */
private val integerPart = charParser('0').or(combine(nonZeroDigits, digits.manyToString(), fun(firstDigit: String, otherDigits: String) = "$firstDigit$otherDigits"))
private val fraction = combine(fractionalDigit, digits.repeatedString(), fun(fractionalDigit: String, decimals: String) = "$fractionalDigit$decimals")
private val exponent = combine(
    combine(sequenceOfChars("eE"), sequenceOfChars("+-").optional(), {first, second -> "$first${second ?: ""}"}),
    digits.repeatedString(),
    { prefix, exponentDigits -> "$prefix$exponentDigits" }
)

/**
 * Wrapped in lazy because the value parsers it lists are declared below it and are not yet
 * initialized when this property is.
 */
val jsonValue: Parser<Char, JsonElement> = lazy {
  firstOf(NoMatch, listOf(
    stringValue,
    booleanValue,
    nullValue,
    numberValue,
    objectValue,
    arrayValue
  )).withLeadingWhitespace()
}


val stringValue: Parser<Char, JsonElement> = stringContents.mapWith {
  JsonPrimitive(it)
}

val booleanValue: Parser<Char, JsonElement> = parseLiteral("true").or(
    parseLiteral(
        "false"
    )
).map {
  JsonPrimitive(it == "true")
}

val nullValue: Parser<Char, JsonElement> = parseLiteral("null").map {
  JsonNull
}

/**
 * Builds the number text piece by piece: "-12.5e+3" gives sign "-", integer "12", fraction ".5"
 * and exponent "e+3", joined back into one literal.
 */
val numberValue: Parser<Char, JsonElement> = combine(
    combine(
        combine(
            negativeSign.optional(),
            integerPart,
            { sign, int ->
              "${sign ?: ""}$int"
            }
        ),
        fraction.optional(), {
          integerPart, fraction ->
          "$integerPart${fraction ?: ""}"
        }),
    exponent.optional(),
    { intPart, exp ->
      "$intPart${exp ?: ""}"
    }
).mapWith(::JsonUnquotedLiteral)

private val keyValue = pair(stringContents.flatMap(charToken(':')).withLeadingWhitespace(), jsonValue)

/**
 * A duplicate key keeps the value that appears last, as toMap does.
 */
val objectValue: Parser<Char, JsonElement> = charToken('{').skipLeft(keyValue.sepBy(comma)).flatMap(
    charToken(
        '}'
    )
).map { JsonObject(it.toMap()) }

val arrayValue: Parser<Char, JsonElement> = charToken('[').skipLeft(jsonValue.sepBy(comma)).flatMap(
    charToken(
        ']'
    )
).mapWith { JsonArray(it) }
