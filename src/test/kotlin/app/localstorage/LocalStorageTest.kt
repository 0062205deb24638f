/*
 * Checks that a local storage property keeps typed values in SharedPreferences as JSON text and
 * reads them back, and that keys are scoped per project. The test installs a Toolkit whose
 * registry binds Json untagged and under the "localStorage" tag before any property is built. Each
 * property pairs a loader and a saver on the same container and key. tearDown clears the global
 * holder so this registry does not reach other tests.
 */
package app.localstorage

import android.content.Context
import app.logging.Logger
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.storage.StoredFlagLoader
import app.storage.StoredFlagSaver
import app.storage.StoredTextLoader
import app.storage.StoredTextSaver
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import scope.Toolkit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LocalStorageTest {

    @After
    fun tearDown() {
        // Without this reset, the toolkit set in the test would stay in the global holder for any
        // later test in the same run.
        GlobalContextHolder.toolkit = null
    }

    @Test
    fun typedValuesAreStoredAsJsonAndLoadedBack() {
        val registry = ScopeRegistry()
        registry.bind(Json::class, BindingScope.SINGLETON, Unit) { Json }
        // The same Json object is bound a second time under the "localStorage" tag, so a lookup
        // with that tag and an untagged one both find it.
        registry.bind(Json::class, BindingScope.SINGLETON, "localStorage") { Json }
        val application = RuntimeEnvironment.getApplication()
        GlobalContextHolder.toolkit = Toolkit(Logger(), registry, application)

        val prefs = application.getSharedPreferences("local-storage-test", Context.MODE_PRIVATE)
        val container = SharedPrefsStorage(prefs)

        // forProject puts the project name and a slash in front of the key, giving
        // "project/user/onboarded".
        val flagKey = StorageKey("user/onboarded").forProject("project")
        assertEquals("project/user/onboarded", flagKey.name)
        // A key that starts with "@/" comes back unchanged from StorageKey.create, so it is not
        // given the project prefix.
        assertEquals(StorageKey("@/core/flag"), StorageKey.create(StorageKey("@/core/flag"), "project"))
        val flag = LocalStorageProperty<Boolean>(flagKey, StoredFlagLoader(container, flagKey),
                StoredFlagSaver(container, flagKey)) { it }
        // With no entry stored yet, the flag loads as false.
        assertFalse(flag.get())
        flag.set(true)
        // The saver writes the Boolean as its JSON text, so the stored string is "true".
        assertEquals("true", prefs.getString("project/user/onboarded", null))
        assertTrue(flag.value)

        val textKey = StorageKey("@/core/name")
        val text = LocalStorageProperty<String?>(textKey, StoredTextLoader(container, textKey),
                StoredTextSaver(container, textKey)) { it }
        text.set("a \"b\"")
        // The saver stores the text as a JSON string literal: it adds surrounding quotes and
        // escapes the inner quotes.
        assertEquals("\"a \\\"b\\\"\"", prefs.getString("@/core/name", null))
        assertEquals("a \"b\"", text.get())
        // The JSON null removes the entry, so it reads back as absent.
        text.set(null)
        assertFalse(container.contains(textKey))
        assertNull(text.get())
    }
}
