package app.inbox

import app.localstorage.InMemoryStorage
import app.localstorage.ProjectLocalStorage
import app.logging.Logger
import app.registry.BindingScope
import app.registry.ScopeRegistry
import com.allevan.lorroren.inbox.Notifications
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import scope.Toolkit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InboxStorageTest {

    private val json = Json { ignoreUnknownKeys = true }

    @Before
    fun setUp() {
        val registry = ScopeRegistry()
        registry.bind(Json::class, BindingScope.SINGLETON, Unit) { json }
        registry.bind(Json::class, BindingScope.SINGLETON, "localStorage") { json }
        GlobalContextHolder.toolkit = Toolkit(Logger(), registry, RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        GlobalContextHolder.toolkit = null
    }

    @Test
    fun inboxPayloadIsParsedAndKeptOffline() {
        // The inbox API answer: the second item has no message and no tap action.
        val payload = """
            {"items": [
              {"id": "n1", "title": "Doors open", "message": "Hall A", "date": "2026-05-01T09:00:00+02:00",
               "onTap": {"routeLink": "app://schedule", "analytics": {"itemId": "n1"}}},
              {"id": "n2", "title": "Autographs", "date": "2026-05-01T10:30:00Z"}
            ]}
        """.trimIndent()
        val notifications = json.decodeFromString(Notifications.serializer(), payload)
        assertEquals(2, notifications.items.size)
        assertEquals("app://schedule", notifications.items[0].onTap?.routeLink)
        assertNull(notifications.items[0].onTap?.analytics?.itemName)
        assertNull(notifications.items[1].message)
        assertNull(notifications.items[1].onTap)

        val container = InMemoryStorage()
        val storage = ProjectLocalStorage("project", container)
        val inbox = InboxStorage(storage.projectKeys)
        assertTrue(inbox.offlineItems.get().isEmpty())

        inbox.offlineItems.set(notifications.items)

        // A new scope over the same container reads the stored items back.
        val reread = InboxStorage(ProjectLocalStorage("project", container).projectKeys).offlineItems.get()
        assertEquals(notifications.items, reread)
    }
}
