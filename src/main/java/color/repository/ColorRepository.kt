/*
 * Serves theme colors and status-bar overrides from the configuration store's current default
 * theme, which a coroutine keeps up to date by collecting the store's config flow. Lookups walk
 * the theme's override JSON along a key path, then decode the object they reach into OverrideColor
 * or OverrideStatusBar. A decode failure is logged as a warning and yields null rather than
 * throwing.
 */
package color.repository

import com.allevan.lorroren.color.ColorTheme
import com.allevan.lorroren.color.DefaultColors
import com.allevan.lorroren.color.OverrideColor
import com.allevan.lorroren.color.OverrideStatusBar
import app.extensions.isDarkMode
import app.color.cache.ColorsConfigurationStore
import app.logging.warn
import colors.ColorUtils.parseColor
import context.GlobalContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

class ColorRepository(
    private val configSource: ColorsConfigurationStore,
    scope: CoroutineScope,
) : ColorProvider {
    /**
     * Stays unset until a non-null config is seen, and any getter called before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var theme: ColorTheme

    init {
        // Takes an already-loaded config at once, so the theme can be used right after
        // construction without waiting for the collector to run.
        configSource.config.value?.let {
            theme = it.defaultTheme
        }

        // Follows later config changes for the lifetime of the scope; null states are skipped, so
        // the last non-null theme stays in use.
        scope.launch {
            configSource.config.asStateFlow().collect { currentState ->
                if (currentState != null) theme = currentState.defaultTheme
            }
        }
    }

    override fun getColors(): DefaultColors = theme.default

    override fun getStatusBar(styleKeys: ArrayList<String>): OverrideStatusBar? {
        // A key path that leaves the override tree returns null without logging a warning.
        val json = resolveJson(styleKeys) ?: return null
        return try {
            Json.decodeFromJsonElement(OverrideStatusBar.serializer(), json)
        } catch (thr: Throwable) {
            GlobalContextHolder.get().logger.warn("Couldn't extract color style from JsonElement $json")
            null
        }
    }

    override fun getColor(levels: List<String>): Int? {
        val json = resolveJson(levels)
        json?.let { element ->
            val overrideColor = try {
                Json.decodeFromJsonElement(OverrideColor.serializer(), element)
            } catch (thr: Throwable) {
                GlobalContextHolder.get().logger.warn("Couldn't extract color from JsonElement $element")
                null
            }
            overrideColor?.let { override ->
                val light = override.light
                // In dark mode a missing dark value falls back to light: for example, {light: X}
                // yields parseColor(X) in both modes, and with neither value set the result is
                // null. In light mode the dark value is ignored.
                return if (isDarkMode()) {
                    val dark = override.dark
                    when {
                        dark != null -> parseColor(dark)
                        light != null -> parseColor(light)
                        else -> null
                    }
                } else {
                    light?.let { parseColor(it) }
                }
            }
        }
        // Reached when the key path cannot be resolved or decoding produced null.
        return null
    }

    // Walks the theme's override object along the given keys; each step must be a JSON object.
    private fun resolveJson(styleKeys: List<String>): JsonObject? {
        // An empty key list returns the override root itself.
        var json = theme.override ?: return null
        for (key in styleKeys) {
            json = json[key]?.jsonObject ?: return null
        }
        return json
    }
}
