/*
 * Starts a local core server and points the Core configuration's notifications URL at it. It then
 * registers a push token through the NotificationApi resolved from the global holder and reads
 * back what the server recorded. The configuration is set before the API registers, so the request
 * goes to the server's base URL plus "notifications".
 */
package app.notification

import com.allevan.core.recipe.CoreConfiguration
import com.allevan.core.recipe.CoreConfigurationHolder
import context.GlobalContextHolder
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.core.CoreServer

/**
 * The app starts from its manifest; the NotificationApi its assemblies bind registers the push
 * token with the notification API that the Core configuration names, here the core-server
 * stand-in on loopback.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ConcreteNotificationRepositoryTest {
    @Test
    fun registersThePushTokenAgainstTheConfiguredServer() {
        // use closes the server when the block ends, even when an assertion in it fails.
        CoreServer().start().use { server ->
            GlobalContextHolder.resolve<CoreConfigurationHolder>().config.value =
                CoreConfiguration(notifications = CoreConfiguration.Notifications(server.baseUrl + "notifications"))
            val api = GlobalContextHolder.resolve<NotificationApi>()
            assertFalse(api.isRegistered())

            api.setCurrentPushToken("token-1")
            // register suspends, so runBlocking holds the test until the call completes and the
            // server has the request.
            runBlocking { api.register("token-1") }

            assertTrue(api.isRegistered())
            // getValue fails if the server has no entry under that key, and single fails unless
            // exactly one registration arrived.
            val registration = server.registrations.getValue("floridasupercon").single()
            assertEquals("token-1", registration["registration_token"]?.jsonPrimitive?.content)
            assertEquals("android", registration["platform"]?.jsonPrimitive?.content)
        }
    }
}
