package colors

/**
 * Colour strings of the colours configuration, written "#RRGGBB" or "#RRGGBBAA" (alpha last, as
 * ColorSerializer writes them).
 */
object ColorUtils {
    /**
     * Returns the Android ARGB int; an 8-digit value has its alpha moved to the front.
     */
    @JvmStatic
    fun parseColor(hex: String): Int {
        val digits = hex.removePrefix("#")
        val rgba = when (digits.length) {
            6 -> digits + "FF"
            8 -> digits
            else -> throw IllegalArgumentException("Unknown color $hex")
        }.toLong(16)
        return ((rgba ushr 8) or ((rgba and 0xFF) shl 24)).toInt()
    }
}
