package app.search3

import com.allevan.lorroren.search.logic.SearchEntry
import kotlinx.serialization.json.JsonElement

/**
 * The element may be null; implementations decide how missing parameters are handled.
 */
interface SearchProvider {

    /**
     * @return the search entries for the given [element].
     */
    fun search(element: JsonElement?): List<SearchEntry>
}
