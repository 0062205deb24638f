package app.text.parser

internal object UnwrapFunction : (Any?) -> List<Any?> {
    /**
     * Wraps its argument in a list of that one element.
     */
    override fun invoke(p1: Any?): List<Any?> {
        return listOf(p1)
    }
}
