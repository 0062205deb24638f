/*
 * Both lookups read the holder's current configuration, find the link in the route or feature map,
 * and pass the value through fill. fill encodes the value with the injected Json, replaces the
 * placeholders in that text, and decodes it back with the same serializer, so both lookups share
 * the substitution.
 */
package app.links.data

import android.content.Context
import com.allevan.lorroren.links.LinksConfigurationStorage
import com.allevan.lorroren.navigation.feature.info.FeatureInfo
import com.allevan.lorroren.navigation.route.Route
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import links.LinksRepositoryKey
import localization.LocalizationService

/**
 * Reads the links from the links recipe's stored configuration. A value is copied through JSON so
 * that each "{name}" placeholder takes its param; an unknown link gives null.
 */
class LinksRepository(
    private val holder: LinksConfigurationStorage,
    private val localization: LocalizationService,
    private val json: Json,
    private val context: Context,
) : LinksRepositoryKey {

    override fun resolveRoute(link: String, params: Map<String, String>?): Route? =
        holder.config.value?.routeLinks?.get(link)?.let { fill(Route.serializer(), it, params) }

    override fun featureInfo(link: String, params: Map<String, String>?): FeatureInfo? =
        holder.config.value?.featureLinks?.get(link)?.let { fill(FeatureInfo.serializer(), it, params) }

    private fun <T> fill(serializer: KSerializer<T>, value: T, params: Map<String, String>?): T {
        // With no params the stored object is returned unchanged and the JSON round trip is
        // skipped.
        if (params.isNullOrEmpty()) return value
        // Each param is encoded as a JSON string and its outer quotes are cut off, so quotes and
        // backslashes in it stay escaped. For example, the param a"b turns "{id}" into a\"b, which
        // keeps the text valid JSON.
        val text = params.entries.fold(json.encodeToString(serializer, value)) { acc, (name, param) ->
            acc.replace("{$name}", JsonPrimitive(param).toString().let { it.substring(1, it.length - 1) })
        }
        // The decoded copy is a new object, so the stored configuration is never changed by the
        // substitution.
        return json.decodeFromString(serializer, text)
    }
}
