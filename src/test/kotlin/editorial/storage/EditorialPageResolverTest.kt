/*
 * `EditorialPageResolver` looks a page name up as a localization key and prefers the translated
 * file name. It resolves names only after `setBasePath` and returns null before that. A name with
 * no translation resolves as given, and a name whose file is absent from the folder resolves to
 * null.
 */
package editorial.storage

import com.allevan.core.localization.recipe.LocalizationConfiguration
import java.io.File
import java.nio.file.Files
import java.util.Locale
import localization.LocalizationProvider
import localization.LocalizationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Robolectric pins SDK 35 for this class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class EditorialPageResolverTest {

    // French strings in which the editorial file name has a localized counterpart.
    private class FrenchStrings(private val strings: Map<String, String>) : LocalizationProvider {
        /**
         * `locale` and `locales` only report French; the lookups below ignore the locale argument.
         */
        override val locale: Locale = Locale.FRENCH
        override val locales: Set<Locale> = setOf(Locale.FRENCH)
        /**
         * Returns the mapped file name, or null for keys with no entry, which is the case that
         * leads the resolver to use the name as given.
         */
        override fun getString(key: String, locale: Locale): String? = strings[key]
        override fun getGroupedString(group: String, key: String, locale: Locale): String? = null
        /**
         * Loading and locale changes do nothing, so the map given to the constructor is the only
         * source of strings.
         */
        override fun load(configuration: LocalizationConfiguration, localPath: File) = Unit
        override fun setLocale(locale: String) = Unit
    }

    @Test
    fun localizedPageFileIsChosenInTheBaseFolder() {
        // A fresh temp folder per run, so files from other runs cannot satisfy the lookups.
        val folder = Files.createTempDirectory("editorial").toFile()
        folder.resolve("about.html").writeText("<p>About</p>")
        folder.resolve("about_fr.html").writeText("<p>À propos</p>")
        folder.resolve("faq.html").writeText("<p>FAQ</p>")
        // Typed as the `EditorialPageLookup` interface, so only the interface's members are
        // exercised.
        val resolver: EditorialPageLookup =
            EditorialPageResolver(LocalizationService(FrenchStrings(mapOf("about.html" to "about_fr.html"))))

        // No base path yet: nothing can be resolved.
        assertNull(resolver.resolvePageUri("about.html"))

        resolver.setBasePath(folder.path)
        // The translated name wins even though "about.html" also exists in the same folder.
        assertEquals(File(folder, "about_fr.html").path, resolver.resolvePageUri("about.html")!!.path)
        // Without a translation the name is used as given.
        assertEquals(File(folder, "faq.html").path, resolver.resolvePageUri("faq.html")!!.path)
        // "missing.html" has neither a translation nor a file, so null here shows the resolver
        // checks that the file exists.
        assertNull(resolver.resolvePageUri("missing.html"))
    }
}
