/*
 * One tracked event goes through a registry holding two bindings of the same recording provider
 * class. One binding has the `Unit` qualifier and the other has "second", and both must receive
 * the event. The latches allow for asynchronous delivery, and the name and params that reach a
 * provider are then checked.
 */
package metrics

import analytics.track
import app.defaults.Provider
import app.defaults.ProviderDelegate
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.tabbar.screen.TabBarTapEvent
import app.tabs.items.EventName
import app.tabs.items.ItemKeys
import app.tabs.items.itemName
import com.allevan.core.metrics.MetricsAssembly
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AnalyticsServiceTest {
    /**
     * Records every `configure` call in `received`; `start` and `stop` do nothing.
     */
    private class RecordingProvider : ProviderDelegate {
        override val name = Provider("test")
        val received = mutableListOf<Pair<EventName, Map<ItemKeys, String>>>()
        /**
         * A count of one lets the test proceed after the first event arrives.
         */
        val latch = CountDownLatch(1)
        override fun start() {}
        override fun stop() {}
        override fun configure(name: EventName, params: Map<ItemKeys, String>) {
            received += name to params
            latch.countDown()
        }
    }

    @Test
    fun trackedEventReachesTheBoundProviderWithItsNameAndParams() {
        val provider = RecordingProvider()
        val registry = ScopeRegistry()
        // The qualifiers `Unit` and "second" keep the two singletons of one class as separate
        // bindings.
        registry.bind(RecordingProvider::class, BindingScope.SINGLETON, Unit) { provider }
        val second = RecordingProvider()
        registry.bind(RecordingProvider::class, BindingScope.SINGLETON, "second") { second }
        // `MetricsAssembly` is registered after the providers are bound.
        registry.registerAssembly(MetricsAssembly())

        registry.track(TabBarTapEvent(itemName = "Schedule"))

        // Each wait is bounded at 5 seconds and returns false on timeout, so a provider that gets
        // nothing fails instead of hanging.
        assertTrue(provider.latch.await(5, TimeUnit.SECONDS))
        assertTrue(second.latch.await(5, TimeUnit.SECONDS))
        // The event's `itemName` "Schedule" arrives keyed by `ItemKeys.itemName`, under the name
        // "tab_bar/tab_tap"; the list holds only that one entry.
        assertEquals(listOf(EventName("tab_bar/tab_tap") to mapOf(ItemKeys.itemName to "Schedule")), provider.received)
    }
}
