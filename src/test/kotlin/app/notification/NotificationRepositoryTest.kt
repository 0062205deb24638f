package app.notification

import app.localstorage.InMemoryStorage
import app.localstorage.LocalStorageRoot
import app.logging.Logger
import app.registry.BindingScope
import app.registry.ScopeRegistry
import com.allevan.core.notification.repository.Registration
import context.GlobalContextHolder
import kotlinx.serialization.StringFormat
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import scope.Toolkit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NotificationRepositoryTest {

    @Before
    fun setUp() {
        val registry = ScopeRegistry()
        registry.bind(StringFormat::class, BindingScope.SINGLETON, Unit) { Json }
        registry.bind(Json::class, BindingScope.SINGLETON, "localStorage") { Json }
        GlobalContextHolder.toolkit = Toolkit(Logger(), registry, RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        GlobalContextHolder.toolkit = null
    }

    @Test
    fun pushTokenAndLastRegistrationAreStored() {
        val container = InMemoryStorage()
        val repository = repositoryOver(container)
        assertEquals("", repository.currentPushToken.get())
        assertNull(repository.lastRegistration.get())

        repository.currentPushToken.set("token-1")
        val registration = Registration("https://push.example/api", "project", "token-1", true, "en-US")
        repository.lastRegistration.set(registration)

        val reread = repositoryOver(container)
        assertEquals("token-1", reread.currentPushToken.get())
        assertEquals(registration, reread.lastRegistration.get())
    }

    private fun repositoryOver(container: InMemoryStorage) = NotificationRepository(LocalStorageRoot(container))
}
