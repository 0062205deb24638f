/*
 * Appends a character to a builder and returns that same builder.
 */
package app.text.parser

internal object AppendChar : (StringBuilder, Char) -> StringBuilder {
    override fun invoke(builder: StringBuilder, char: Char): StringBuilder = builder.append(char)
}
