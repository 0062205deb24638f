/*
 * Fetches one inbox's notifications by running fetchInboxNotificationsCoroutine inside the
 * configured coroutineContext; that coroutine reads this repository's api, secrets and signer.
 */
package lorroren.inbox

import com.allevan.lorroren.inbox.Notifications
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import app.inbox.remote.NotificationsApi
import secrets.Secrets
import signing.Signer

class ConcreteInboxNotificationsRepository(
	val api: NotificationsApi,
	val secrets: Secrets,
	val signer: Signer,
	val coroutineContext: CoroutineContext
): InboxNotificationsRepository {

	/**
	 * Suspends until the fetch ends, and its exceptions reach the caller.
	 */
	override suspend fun fetchInboxNotifications(inboxId: String): Notifications {
		return withContext(
			coroutineContext,
			fetchInboxNotificationsCoroutine(
				this,
				inboxId
			)
		)
	}
}
