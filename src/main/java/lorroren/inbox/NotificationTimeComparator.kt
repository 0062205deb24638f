/*
 * Sorts notifications newest first, parsing each date with the inbox's dateFormatter in zoneId.
 */
package lorroren.inbox

import com.allevan.lorroren.inbox.InboxViewModel
import com.allevan.lorroren.inbox.Notifications
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Comparator

/**
 * Compare notification's time
 */
class NotificationTimeComparator(private val inbox: InboxViewModel, private val zoneId: ZoneId): Comparator<Notifications.Notification> {
	/**
	 * o2 is compared to o1 to give descending order: with o1 at 10:00 and o2 at 09:00 the result
	 * is negative, so o1 comes first.
	 */
	override fun compare(o1: Notifications.Notification, o2: Notifications.Notification): Int {
		return compareValues(ZonedDateTime.parse(o2.date, inbox.dateFormatter).withZoneSameInstant(zoneId),
			ZonedDateTime.parse(o1.date, inbox.dateFormatter).withZoneSameInstant(zoneId))
	}
}
