/*
 * Holds a URL with its cookie strings, which can also be passed as varargs.
 */
package app.prepare

data class PrepareResult(
    val url: String,
    val cookies: List<String>
) {
    constructor(url: String, vararg cookies: String) : this(url, cookies.toList())
}
