/*
 * Checks colour lookup by scope path against a colours configuration decoded from the inline JSON
 * below. setUp builds a fresh ScopeRegistry, binds Json, the Robolectric application as Context
 * and a ColorRepository as ColorProvider, and publishes it through GlobalContextHolder.toolkit.
 * tearDown clears the toolkit so no later test resolves through this registry. The test builds a
 * root scope named "schedule" with a top bar scope under it. It then reads one colour from the
 * override, one from a fallback passed to ColorResolver and one from the theme default, and
 * finally switches to night mode to read the override's dark value.
 */
package color.repository

import android.content.Context
import app.color.cache.ColorsConfigurationStore
import app.di6.ColorResolver
import app.localstorage.InMemoryStorage
import app.localstorage.ProjectLocalStorage
import app.logging.Logger
import app.registry.BindingScope
import app.registry.ScopeRegistry
import com.allevan.lorroren.color.Color
import com.allevan.lorroren.color.ColorScope
import com.allevan.lorroren.color.ColorsConfiguration
import com.allevan.lorroren.color.RootColorScope
import com.allevan.lorroren.color.TopBarColorScope
import context.GlobalContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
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

/**
 * A colour looked up by its scope path in the colours configuration: the theme's override wins,
 * a path the override lacks falls back to the default colour.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ColorResolutionTest {

    /**
     * Only the top bar item under "schedule" is overridden, and it has both a light and a dark
     * value; every other path exists only in the default theme, which lets one test reach both the
     * override and the fallback branches.
     */
    private val config = """
        {"defaultTheme": {
          "default": {
            "root": {"background": {"light": "#FFFFFFFF"}},
            "screen": {"background": {"light": "#F0F0F0FF"}},
            "topBar": {"background": {"light": "#000000FF"}, "item": {"light": "#FFFFFFFF"}},
            "statusBar": {"lightBackground": "LIGHT", "darkBackground": "DARK"},
            "content": {"primary": {"light": "#111111FF"}, "secondary": {"light": "#222222FF"},
                        "tertiary": {"light": "#333333FF"}, "inverse": {"light": "#FFFFFFFF"}},
            "accent": {"normal": {"light": "#FF0000FF"}, "secondary": {"light": "#00FF00FF"},
                       "tertiary": {"light": "#0000FFFF"}}
          },
          "override": {"schedule": {"topBar": {"item": {"light": "#12345680", "dark": "#654321FF"}}}}
        }}
    """.trimIndent()

    @Before
    fun setUp() {
        val registry = ScopeRegistry()
        registry.bind(Json::class, BindingScope.SINGLETON, Unit) { Json }
        // Json is bound both without a qualifier and under "localStorage", so a lookup by either
        // key finds an instance.
        registry.bind(Json::class, BindingScope.SINGLETON, "localStorage") { Json }
        registry.bind(Context::class, BindingScope.SINGLETON, Unit) { RuntimeEnvironment.getApplication() }
        // The ColorProvider is bound into this same registry at the end of setUp, after
        // publication, and lookups through the holder still see it because the toolkit keeps the
        // registry object itself.
        GlobalContextHolder.toolkit = Toolkit(Logger(), registry, RuntimeEnvironment.getApplication())

        // Dispatchers.Unconfined starts coroutines on the calling thread, so work the store or
        // repository launches begins inline instead of on a background thread.
        val store = ColorsConfigurationStore(
            ProjectLocalStorage("project", InMemoryStorage()),
            CoroutineScope(Dispatchers.Unconfined),
            ColorsConfiguration.serializer(),
            "color_config"
        )
        // Setting the decoded configuration straight into the store's flow skips reading it from
        // storage, so the repository sees exactly the JSON above.
        store.config.value = Json.decodeFromString(ColorsConfiguration.serializer(), config)
        val repository = ColorRepository(store, CoroutineScope(Dispatchers.Unconfined))
        registry.bind(ColorProvider::class, BindingScope.SINGLETON, Unit) { repository }
    }

    @After
    fun tearDown() {
        GlobalContextHolder.toolkit = null
    }

    @Test
    fun colourComesFromTheOverrideOrFallsBackToTheDefault() {
        // The anonymous root has no parent, and its scope name is the first segment of every path
        // built under it.
        val schedule = object : RootColorScope(null) {
            override fun scopeName(): String = "schedule"
        }
        val topBar = TopBarColorScope(schedule)
        // path lists scope names from the root down and then the key. ["schedule", "topBar",
        // "item"] matches the override entry, so itemColor reads "#12345680", and its trailing
        // alpha 80 moves to the front to give 0x80123456.
        assertEquals(arrayListOf("schedule", "topBar", "item"), topBar.path("item"))

        // "#RRGGBBAA" in the configuration becomes an ARGB int.
        assertEquals(0x80123456.toInt(), topBar.itemColor())

        // No override for the background: the default colour given to the resolver is used.
        val fallback = Color(0xFF00AA00.toInt(), null)
        // The override has no "schedule"/"topBar"/"background" entry, and the assertion shows the
        // colour passed as fallback, 0xFF00AA00, is returned rather than the default theme's
        // "#000000FF" top bar background.
        assertEquals(0xFF00AA00.toInt(), ColorResolver.resolveColor(GlobalContextHolder.get(), topBar.path("background"), fallback))

        // The root background falls back to the theme's default colours.
        assertEquals(0xFFFFFFFF.toInt(), schedule.backgroundColor())
        // "#F0F0F0FF" becomes 0xFFF0F0F0 by the same move of the alpha byte to the front.
        assertEquals(0xFFF0F0F0.toInt(), ColorScope.defaultColors().screen.background.light)

        // In dark mode the override's dark value is used.
        RuntimeEnvironment.setQualifiers("+night")
        // "+night" adds night mode to the current qualifiers, so the same itemColor call now takes
        // the dark value "#654321FF", read as 0xFF654321.
        assertEquals(0xFF654321.toInt(), topBar.itemColor())
    }
}
