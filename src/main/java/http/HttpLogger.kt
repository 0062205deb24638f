package http

/** Where the lines of logged HTTP traffic go. */
fun interface HttpLogger {
    fun log(message: String)
}
