/*
 * Returns EventName(eventName) after checking that companion is not null, with receiverName naming
 * it in any error.
 */
package unnamed

import app.tabs.items.EventName
import kotlin.jvm.internal.Intrinsics

fun analyticsEvent(companion: EventName.Companion, receiverName: String, eventName: String): EventName {
	Intrinsics.checkNotNullParameter(companion, receiverName)
	return EventName(eventName)
}
