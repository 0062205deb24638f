package app.preferences

import app.localstorage.InMemoryStorage
import app.localstorage.ProjectLocalStorage
import app.logging.Logger
import app.registry.BindingScope
import app.registry.ScopeRegistry
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import scope.Toolkit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InterestsPreferencesTest {

    @Before
    fun setUp() {
        val registry = ScopeRegistry()
        registry.bind(Json::class, BindingScope.SINGLETON, Unit) { Json }
        registry.bind(Json::class, BindingScope.SINGLETON, "localStorage") { Json }
        GlobalContextHolder.toolkit = Toolkit(Logger(), registry, RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        GlobalContextHolder.toolkit = null
    }

    @Test
    fun interestsAreToggledAndStored() {
        val container = InMemoryStorage()
        val storage = ProjectLocalStorage("project", container)
        val selected = storage.projectKeys.interestsPreferences().selectedInterestIds()
        assertEquals(emptySet<String>(), selected.get())

        // As InterestsReducer2 does on a tap: add the id when selecting, remove it when unselecting.
        selected.set(selected.get() + "music")
        selected.set(selected.get() + "cosplay")
        selected.set(selected.get() - "music")

        val reread = ProjectLocalStorage("project", container).projectKeys.interestsPreferences()
            .selectedInterestIds().get()
        assertEquals(setOf("cosplay"), reread)
    }
}
