/*
 * Gives search providers a fixed search flow: reject null input, decode it with parse, then map
 * the decoded value to entries via toEntries.
 */
package app.search3

import com.allevan.lorroren.search.logic.SearchEntry
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat

interface ParameterizedSearchProvider<T: SerializableFormat<T>>: SearchProvider {

    fun parse(element: JsonElement): T

    fun toEntries(search: T): ArrayList<SearchEntry>

    override fun search(element: JsonElement?): List<SearchEntry> {
        element ?: throw ParameterizedSearchException.MissingParametersException()

        // Any parse failure becomes DecodeFailedException, so callers see one error type whatever
        // parse threw.
        val search = runCatching {
            parse(element)
        }.getOrElse {
            throw ParameterizedSearchException.DecodeFailedException(element)
        }

        return toEntries(search)
    }
}
