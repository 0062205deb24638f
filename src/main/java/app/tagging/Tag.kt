/*
 * Wraps a string as a value type, so two Tags are equal exactly when their strings are.
 */
package app.tagging

class Tag(val value: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Tag) return false
        return value == other.value
    }
    override fun hashCode(): Int = value.hashCode()
    override fun toString(): String = "Tag(tag=$value)"
}
