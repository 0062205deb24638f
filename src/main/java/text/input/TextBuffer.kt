package text.input

/**
 * A character array with a gap between [gapStart] and [gapEnd].
 */
class TextBuffer {
    /**
     * A buffer of the text. Characters in [gapStart, gapEnd) are gap.
     */
    var chars: CharArray? = null

    /**
     * A gap area of buffer. gapStart is inclusive and gapEnd is exclusive.
     */
    var gapStart = 0

    /**
     * A gap area of buffer. gapStart is inclusive and gapEnd is exclusive.
     */
    var gapEnd = 0

    /**
     * Buffer cursor position.
     */
    var cursor = 0

    /**
     * The length of the gap.
     */
    val length: Int
        get() = gapEnd - gapStart

    /**
     * Always returns an empty string, so the characters and gap positions never show up in logs.
     */
    override fun toString(): String {
        return ""
    }
}
