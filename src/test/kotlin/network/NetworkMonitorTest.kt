package network

import android.content.Context
import android.net.ConnectivityManager
import context.GlobalContextHolder
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.core.CoreServer

/**
 * The application's network status (the NetworkMonitor that MainAppAssembly registers for the
 * attendee service) probes the content server of the run configuration: offline while nothing
 * answers there, online once a network comes up and the content server stand-in answers.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkMonitorTest {
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(50)
    }

    @Test
    fun theStatusFollowsTheProbe() {
        val status = GlobalContextHolder.resolve<NetworkStatus>()
        // Its network callback needs ACCESS_NETWORK_STATE declared.
        assertTrue(android.Manifest.permission.ACCESS_NETWORK_STATE in testing.declaredPermissions())
        waitFor { !status.online.value }
        assertFalse(status.online.value)

        CoreServer(8480).start().use {
            val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            shadowOf(manager).networkCallbacks.forEach { it.onAvailable(manager.activeNetwork!!) }
            waitFor { status.online.value }
            assertTrue(status.online.value)
        }
    }
}
