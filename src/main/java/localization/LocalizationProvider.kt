package localization

import com.allevan.core.localization.recipe.LocalizationConfiguration
import java.io.File
import java.util.Locale

interface LocalizationProvider {
    val locale: Locale
    val locales: Set<Locale>

    /** The content's default locale (its configuration's defaultLocale). */
    val defaultLocale: Locale get() = locale

    /**
     * Null when the locale was never loaded or has no top-level string for this key.
     */
    fun getString(key: String, locale: Locale): String?

    /**
     * Null when the locale was never loaded or its [group] object has no string for this key.
     */
    fun getGroupedString(group: String, key: String, locale: Locale): String?

    // First loaded locale that shares the given locale's language
    fun matchLocale(locale: Locale): Locale? = locales.firstOrNull { locale.language == it.language }
    fun load(configuration: LocalizationConfiguration, localPath: File)
    fun setLocale(locale: String)
}
