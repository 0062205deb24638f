package unnamed

import app.tabs.items.EventName
import kotlin.jvm.internal.Intrinsics
import app.tabs.items.AnalyticsEvent

fun analyticsEvent(companion: AnalyticsEvent.Companion, receiverName: String, eventName: String): AnalyticsEvent {
	// The companion only gets a non-null check; receiverName is the name reported if it fails.
	Intrinsics.checkNotNullParameter(companion, receiverName)
	return EventName(eventName)
}
