/*
 * Maps a key-value pair to its key, discarding the value.
 */
package content.manager

internal class ContentKeyMapper : (Pair<String, Any>) -> String {
    override fun invoke(pair: Pair<String, Any>): String = pair.first
}
