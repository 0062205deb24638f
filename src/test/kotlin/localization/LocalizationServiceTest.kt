/*
 * A bare `ScopeRegistry` holds only the `Json` binding and the `LocalizationAssembly`, wrapped in
 * a `Toolkit` and set as the global context. The recipe loads a locale file from a temp content
 * folder, and `LocalizationService` then serves its strings. `tearDown` clears the global toolkit
 * afterwards.
 */
package localization

import app.logging.Logger
import app.registry.BindingScope
import app.registry.ScopeRegistry
import com.allevan.core.localization.LocalizationAssembly
import com.allevan.core.localization.recipe.Recipe
import context.GlobalContextHolder
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import scope.Toolkit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LocalizationServiceTest {

    @After
    fun tearDown() {
        // The toolkit is global, so clearing it keeps this registry out of any test that runs
        // afterwards.
        GlobalContextHolder.toolkit = null
    }

    @Test
    fun localeFileIsLoadedFromTheContentFolderAndLookedUp() {
        val registry = ScopeRegistry()
        // `Json` is bound before the assembly registers, so resolving it from this registry finds
        // the default instance.
        registry.bind(Json::class, BindingScope.SINGLETON, Unit) { Json }
        registry.registerAssembly(LocalizationAssembly())
        GlobalContextHolder.toolkit = Toolkit(Logger(), registry, RuntimeEnvironment.getApplication())

        val folder = Files.createTempDirectory("localization").toFile()
        folder.resolve("config.json").writeText("""{"defaultLocale": "fr", "locales": ["fr"]}""")
        // "common.ok" is defined twice, as a flat key and as the nested "ok" under "common"; the
        // first assertion expects the flat value.
        folder.resolve("fr.json").writeText("""{"common.ok": "D'accord", "common": {"cancel": "Annuler", "ok": "Oui"}}""")
        // `loadConfigurationFrom` suspends, so it runs in `runBlocking` to finish before the
        // service is resolved.
        runBlocking { GlobalContextHolder.resolve<Recipe>("recipe").loadConfigurationFrom(folder) }

        val service = GlobalContextHolder.resolve<LocalizationService>()
        assertEquals("D'accord", service.localize("common.ok"))
        assertEquals("Annuler", service.localize("common.cancel"))
        // A key with no string comes back unchanged rather than as null or an empty string.
        assertEquals("common.missing", service.localize("common.missing"))
        // The helper gives the same result as the service it is handed.
        assertEquals("Annuler", LocalizationHelper.localize(service, "common.cancel"))
    }
}
