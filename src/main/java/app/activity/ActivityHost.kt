package app.activity

import android.app.Activity
import app.logging.Logger2
import app.logging.debug
import app.tabs.items.AnalyticsEvent
import java.lang.ref.WeakReference
import metrics.PermissionsService

/**
 * Follows the activity that is started: MainActivityBase attaches itself on start and detaches on
 * stop, and dispatches the events it receives (a notification being opened).
 */
interface ActivityHost {
    fun attach(activity: Activity)
    fun detach(activity: Activity)
    fun dispatch(event: Any)
}

/**
 * Keeps the started activity and hands the analytics events dispatched through it to the
 * analytics service; other events are only logged.
 */
class ActivityTracker(
    private val analytics: PermissionsService,
    private val logger: Logger2,
) : ActivityHost {
    var current: WeakReference<Activity>? = null
        private set

    override fun attach(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun detach(activity: Activity) {
        if (current?.get() === activity) current = null
    }

    override fun dispatch(event: Any) {
        if (event is AnalyticsEvent) analytics.track(event) else logger.debug("Event: $event")
    }
}
