/*
 * Wraps a string as a value type whose equality and hash depend only on that string.
 */
package app.tagging

class Message2(val value: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Message2) return false
        return value == other.value
    }
    override fun hashCode(): Int = value.hashCode()
    override fun toString(): String = "Message(message=$value)"
}
