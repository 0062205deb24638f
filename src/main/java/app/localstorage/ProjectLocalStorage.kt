package app.localstorage

import app.logging.error
import app.params.ParamsHolder
import app.text.parser.parseString
import context.GlobalContextHolder
import app.resolve.ResolverUtils
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import serialization.SerializableFormat
import java.net.URLEncoder

class ProjectLocalStorage(
        project: String,
        override val localStorageContainer: LocalStorageContainer
) : LocalStorageOwner {

    @JvmField
    val valueCache = LocalStorageRoot(localStorageContainer)

    @JvmField
    val projectKeys = ProjectScope(project, localStorageContainer)

    /** The project's own store, under the name the in-app review command reads it by. */
    val store: ProjectScope get() = projectKeys

    /**
     * Returns a local storage for another project that shares the same container.
     */
    fun forProject(project: String) =
            ProjectLocalStorage(
                    project,
                    localStorageContainer
            )

    /**
     * Substitutes the parameters found in the given URL with the URL-encoded values stored in local storage
     * under the current project. A parameter with a sub key reads that entry of a JSON object stored under its key.
     *
     * It will throw [IllegalArgumentException] if a key that is not flagged is missing, empty or not of the
     * correct type; a flagged parameter is replaced with an empty string instead.
     */
    fun substituteParameters(url: String): String {
        var targetUrl = url
        if (url.isBlank()) {
            return url
        }
        // Placeholders are parsed from the original url. Each one's text is captured before any
        // replacement, because replacements edit targetUrl and would shift the ranges.
        val parameters: List<TemplateParser.Segment> = parseString(url, TemplateParser.segmentParser)
        val paramStrings: MutableList<Pair<TemplateParser.Segment, String>> = mutableListOf()
        for (param in parameters) {
            paramStrings.add(param to url.substring(param.range))
        }
        paramStrings.forEach { (param, paramString) ->
            val projectKey = projectKeys.storageName.name
            // The key is scoped to the current project, so the same placeholder reads different
            // entries under different projects.
            val storageKey = StorageKey.create(param.key, projectKey)
            val errorMessage = "The key $storageKey was not present in LocalStorage but is required for parameter substitution."
            // A flagged parameter skips this presence check. When it is missing it loads as
            // JsonNull and is replaced with an empty string.
            if (!param.flagged && !localStorageContainer.contains(storageKey)) {
                throw IllegalArgumentException(errorMessage)
            }
            try {
                val subKey = param.text.ifEmpty { null }
                val primitive: JsonPrimitive = if (subKey != null) {
                    val stored = localStorageContainer.load(storageKey)?.let {
                        decodeStored(JsonObject.serializer(), it)
                    } ?: JsonObject(emptyMap())
                    val element: JsonElement = stored[subKey] ?: JsonNull
                    if (element is JsonPrimitive) {
                        element
                    } else {
                        if (!param.flagged) {
                            throw IllegalArgumentException("The key $storageKey[$subKey] was present in LocalStorage but is not of the correct type.")
                        }
                        JsonNull
                    }
                } else {
                    localStorageContainer.load(storageKey)?.let {
                        decodeStored(JsonPrimitive.serializer(), it)
                    } ?: JsonNull
                }
                // JsonNull is mapped to "" explicitly, since its content is the text "null".
                // Example: a stored " a b " becomes "a b" and is encoded as "a+b".
                val paramValue = if (primitive is JsonNull) "" else primitive.content.trim()
                if (!param.flagged && paramValue.isEmpty()) {
                    throw IllegalArgumentException(errorMessage)
                }
                val encodedParamValue = URLEncoder.encode(paramValue, "utf-8")

                // replace swaps every occurrence of this placeholder text, so a repeated
                // placeholder is already gone when its later copies come up.
                targetUrl = targetUrl.replace(paramString, encodedParamValue)
            } catch (ignore: SerializationException) {
                if (!param.flagged) {
                    throw IllegalArgumentException("The key $storageKey was present in LocalStorage but is not of the correct type.")
                }
                targetUrl = targetUrl.replace(paramString, "")
            }
        }
        return targetUrl
    }

    /** Decodes a stored string, logging and rethrowing decoding failures. */
    private fun <T> decodeStored(deserializer: DeserializationStrategy<T>, serialized: String): T {
        val json: Json = ResolverUtils.unwrap(
                GlobalContextHolder.get().resolveProvider(Json::class, Unit, ParamsHolder())
        )
        return try {
            json.decodeFromString(deserializer, serialized)
        } catch (e: SerializationException) {
            GlobalContextHolder.get().logger.error("String decoding of ${deserializer.descriptor.serialName} went wrong: ${e.message}")
            throw e
        }
    }
}
