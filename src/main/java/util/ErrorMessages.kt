package util

/** Log texts for failed HTTP calls. */
object ErrorMessages {

    /** "<prefix><code> <label>", left open for the caller to append the URL. */
    @JvmStatic
    fun formatHttpError(code: Int, prefix: String, label: String): StringBuilder =
        StringBuilder(prefix).append(code).append(' ').append(label)
}
