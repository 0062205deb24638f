package localization

import java.util.Locale

/**
 * Looks keys up in the strings the [LocalizationProvider] loaded for its current locale.
 */
class LocalizationService(private val localizationProvider: LocalizationProvider) {

    /**
     * A top-level string wins. Otherwise the part of the key before the first dot names a grouped
     * object, so "common.ok" also finds "ok" inside "common". Null when neither has the key.
     */
    fun getString(key: String, locale: Locale = localizationProvider.locale): String? {
        return localizationProvider.getString(key, locale)
            ?: localizationProvider.getGroupedString(key.substringBefore('.'), key.substringAfter('.'), locale)
    }

    /** The key's string in the content's default locale, whatever the device's (for analytics); the key itself when it has none. */
    fun resolveDefaultLocale(key: String): String = getString(key, localizationProvider.defaultLocale) ?: key
}

/**
 * The key itself is returned when no string is found, so a missing translation still shows text.
 */
fun LocalizationService.localize(key: String): String = getString(key) ?: key

/**
 * Null only for a null key; any other key is localized like [localize].
 */
fun LocalizationService.localizeOrNull(key: String?): String? = key?.let { localize(it) }
