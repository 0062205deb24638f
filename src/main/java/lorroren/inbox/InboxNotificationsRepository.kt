/*
 * Contract for loading one inbox's notifications by id, which ConcreteInboxNotificationsRepository
 * implements.
 */
package lorroren.inbox

import com.allevan.lorroren.inbox.Notifications

interface InboxNotificationsRepository {
	suspend fun fetchInboxNotifications(inboxId: String): Notifications
}
