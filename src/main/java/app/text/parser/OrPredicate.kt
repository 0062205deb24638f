package app.text.parser

private class OrPredicate(
    val first: (Any?) -> Boolean,
    val second: (Any?) -> Boolean
) : (Any?) -> Boolean {
    override fun invoke(p1: Any?): Boolean {
        // Short-circuits: second is not called when first returns true.
        return first(p1) || second(p1)
    }
}
