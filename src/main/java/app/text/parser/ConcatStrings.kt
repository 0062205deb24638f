/*
 * Concatenates two strings, left first, as a two-argument combining function.
 */
package app.text.parser

internal object ConcatStrings : (String, String) -> String {
    override fun invoke(l: String, r: String): String = l + r
}
