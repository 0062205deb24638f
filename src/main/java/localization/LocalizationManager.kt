/*
 * Loads one JSON string table per configured locale from a directory and answers lookups by key or
 * by group and key. load splits each file's top-level object into plain strings and one-level
 * groups, then replaces both maps; lookups only read them. The current locale is separate state,
 * changed only by setLocale.
 */
package localization

import com.allevan.core.localization.recipe.LocalizationConfiguration
import context.GlobalContextHolder
import java.io.File
import java.util.Locale
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import scope.ScopeResolver

class LocalizationManager(
    private val json: Json,
) : LocalizationProvider {

    override var locale: Locale = GlobalContextHolder.get().defaultLocale
        private set
    override var defaultLocale: Locale = locale
        private set
    override val locales: Set<Locale> get() = strings.keys

    private val strings: MutableMap<Locale, Map<String, String>> = mutableMapOf<Locale, Map<String, String>>()
    private val groupedStrings: MutableMap<Locale, Map<String, Map<String, String>>> =
        mutableMapOf<Locale, Map<String, Map<String, String>>>()

    override fun getString(key: String, locale: Locale): String? = strings[locale]?.get(key)

    override fun getGroupedString(group: String, key: String, locale: Locale): String? =
        groupedStrings[locale]?.get(group)?.get(key)

    /**
     * Both maps are cleared before reading, so a missing file leaves them empty, while a parse
     * error keeps only the locales parsed before it.
     */
    override fun load(configuration: LocalizationConfiguration, localPath: File) {
        strings.clear()
        groupedStrings.clear()
        defaultLocale = Locale.forLanguageTag(configuration.defaultLocale)
        val contents: Map<Locale, String> = configuration.locales.associate { locale: String ->
            val file: File = File(localPath, "$locale.json")
            // The tag is used as written, so "en-US" reads en-US.json.
            Locale.forLanguageTag(locale) to file.readText()
        }
        // Top-level primitive values are plain strings, nested objects are grouped strings
        contents.forEach { (key: Locale, value: String) ->
            val map: Map<String, JsonElement> = json.parseToJsonElement(value)
                .jsonObject
                .toMap()
            // For {"title":"Hi","menu":{"open":"Open"}}, title maps to "Hi" here and menu goes to
            // the groups; top-level arrays fall into neither map and are dropped.
            val primitives: Map<String, String> = map
                .filterValues { it is JsonPrimitive }
                .mapValues { (_, value) -> value.jsonPrimitive.content }
            val objects: Map<String, Map<String, String>> = map
                .filterValues { it is JsonObject }
                .mapValues { (_, obj) -> obj.jsonObject.toMap().mapValues { it.value.jsonPrimitive.content } }
            strings[key] = primitives
            groupedStrings[key] = objects
        }
    }

    override fun setLocale(locale: String) {
        // A tag with no loaded table is still accepted.
        this.locale = Locale.forLanguageTag(locale)
    }
}
