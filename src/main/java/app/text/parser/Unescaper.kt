/*
 * Replaces backslash escapes in a string with the characters they stand for and copies all other
 * characters unchanged.
 */
package app.text.parser

fun String.unescape(): String {
  val acc = StringBuilder()
  val chars = iterator()
  while (chars.hasNext()) {
    val codeChar = chars.nextChar()
    // After a backslash, escapes other than u, n, t, r, f and b yield the escaped character
    // itself, and a trailing backslash makes nextChar throw StringIndexOutOfBoundsException.
    acc.append(when {
      codeChar != '\\' -> codeChar
      else -> when (val actualEsc = chars.nextChar()) {
        'u' -> {
          // Unicode escape: the next four characters are hex digits
          val hex = StringBuilder().apply {
            for (i in 0..3) {
              append(chars.nextChar())
            }
          }
          val str = hex.toString()
          // Reads the digits as hexadecimal: "0041" decodes to 65, giving 'A'; non-hex digits
          // throw NumberFormatException.
          val hexCode = Integer.decode("0x$str")
          if (hexCode < Char.MIN_VALUE.code || hexCode > Char.MAX_VALUE.code) {
            throw IllegalArgumentException("Invalid Char code: $hexCode")
          } else {
            hexCode.toChar()
          }
        }
        'n' -> '\n'
        't' -> '\t'
        'r' -> '\r'
        'f' -> '\u000c'
        'b' -> '\b'
        else -> actualEsc
      }
    })
  }
  return acc.toString()
}
