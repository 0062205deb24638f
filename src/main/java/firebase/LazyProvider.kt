/*
 * A function object whose result depends on index: 0 gives the Firebase Analytics instance, 1
 * gives the current colour scope's palette value, and any other index gives a fixed EventName.
 */
package firebase

import app.tabs.items.EventName
import app.tabs.items.AnalyticsEvent
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.allevan.lorroren.color.ColorScope

private class LazyProvider(private val index: Int) : () -> Any {
    override fun invoke(): Any = when(index) {
        0 -> Firebase.analytics
        1 -> ColorScope.current().palette.value
        else -> EventName("fan_scan/checkin_failure")
    }
}
